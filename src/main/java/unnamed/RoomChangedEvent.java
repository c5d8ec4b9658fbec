/*
 * Adds the id of the community whose rooms changed to the housing-resources tab's refresh event.
 * The id is set after construction.
 */
package unnamed;

/**
 * Posted when rooms were added or deleted; the housing-resources tab, which listens for its
 * refresh event, reloads the rooms.
 */
public class RoomChangedEvent extends HousingResourceTabRefreshBean {
    private String communityId;

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
}
