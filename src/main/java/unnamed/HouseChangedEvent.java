package unnamed;

/** Posted when a house's rooms or number changed; the housing-resources tab reloads the rooms. */
public class HouseChangedEvent extends HousingResourceTabRefreshBean {
}
