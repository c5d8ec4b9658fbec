package unnamed;

/**
 * Event posted on the SDK event bus; its listeners implement the matching contract of
 * com.tuya.apartment.apartmentmerchantbase.event.
 */
public class RoomDetailRefreshBean {
}
