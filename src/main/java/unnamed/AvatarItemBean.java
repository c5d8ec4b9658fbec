/*
 * A StateBase row carrying one URL, which stays null until setAvatarUrl is called.
 */
package unnamed;

/**
 * The avatar row: the user's head picture, or none.
 */
public class AvatarItemBean extends StateBase {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
