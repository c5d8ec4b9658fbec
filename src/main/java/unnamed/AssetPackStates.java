/*
 * Value object pairing a total byte count with a map from pack name to AssetPackState, read back
 * through the overridden a() and b(). Equality and hashing both work through those two values.
 */
package unnamed;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.Map;

public final class AssetPackStates extends uh0 {
    public final long totalBytes;
    public final Map<String, AssetPackState> packStates;

    public AssetPackStates(long totalBytes, Map<String, AssetPackState> packStates) {
        this.totalBytes = totalBytes;
        this.packStates = packStates;
    }

    @Override
    public final Map<String, AssetPackState> a() {
        return packStates;
    }

    @Override
    public final long b() {
        return totalBytes;
    }

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Equality is by value against any uh0, using its a() and b(), so a different subclass
        // with the same bytes and an equal map also compares equal.
        if (object instanceof uh0) {
            uh0 other = (uh0) object;
            if (totalBytes == other.b() && packStates.equals(other.a())) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        long j = totalBytes;
        // The long is folded to an int as high half XOR low half, then mixed with 1000003 before
        // XORing in the map's hash.
        return ((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003) ^ packStates.hashCode();
    }

    public final String toString() {
        long j = totalBytes;
        String valueOf = String.valueOf(packStates);
        // Reserves 61 chars beyond the map text: 27 for the prefix, 13 for the separator, 1 for
        // the closing brace and 20 for the longest long.
        StringBuilder stringBuilder = new StringBuilder(valueOf.length() + 61);
        stringBuilder.append("AssetPackStates{totalBytes=");
        stringBuilder.append(j);
        stringBuilder.append(", packStates=");
        stringBuilder.append(valueOf);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
