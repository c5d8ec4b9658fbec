package unnamed;

/** Posted when a room was renamed; the housing-resources tab reloads the rooms. */
public class RoomRenamedEvent extends HousingResourceTabRefreshBean {
}
