/*
 * Immutable value holding an optional integer code, a required payload and a required priority;
 * equality and hashing cover all three.
 */
package unnamed;

public final class Event<T> extends AbstractEvent<T> {
    public final Integer code;
    public final T payload;
    public final Priority priority;

    /**
     * Code may be null. Payload is checked before priority, so passing both as null reports "Null
     * payload".
     */
    public Event(Integer code, T payload, Priority priority) {
        this.code = code;
        if (payload != null) {
            this.payload = payload;
            if (priority != null) {
                this.priority = priority;
                return;
            }
            throw new NullPointerException("Null priority");
        }
        throw new NullPointerException("Null payload");
    }

    @Override
    public Integer getCode() {
        return this.code;
    }

    @Override
    public T getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    public boolean equals(Object o) {
        boolean z = true;
        if (o == this) {
            return true;
        }
        // Comparison uses the AbstractEvent getters, so an Event can equal any other AbstractEvent
        // with the same three values.
        if (!(o instanceof AbstractEvent)) {
            return false;
        }
        AbstractEvent other = (AbstractEvent) o;
        Integer num = this.code;
        if ((num != null ? !num.equals(other.getCode()) : other.getCode() != null) || !this.payload.equals(other.getPayload()) || !this.priority.equals(other.getPriority())) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        Integer num = this.code;
        // A null code contributes 0, so hashing starts from (0 ^ 1000003) * 1000003 before payload
        // and priority are mixed in.
        return (((((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }

    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
