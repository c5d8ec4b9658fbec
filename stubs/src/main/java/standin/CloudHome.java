/*
 * Stand-in for the SDK's home, room, device and mesh instances of the add-device flow: requests to
 * the stand-in cloud (rename, add to a room); the stand-in cloud keeps no meshes, so a home has none
 * and the mesh clients have nothing to connect.
 */
package standin;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IMeshDevListener;
import com.tuya.smart.sdk.api.IResultCallback;

public class CloudHome {
    private final Object id;

    public CloudHome(Object id) {
        this.id = id;
    }

    public HomeBean getHomeBean() {
        return new HomeBean();
    }

    /** Room instance: puts the device in the room. */
    public void addDevice(String devId, IResultCallback callback) {
        CloudUser.request("tuya.m.room.device.add", callback, "roomId", id, "devId", devId);
    }

    /** Device instance: renames the device. */
    public void renameDevice(String name, IResultCallback callback) {
        CloudUser.request("tuya.m.device.rename", callback, "devId", id, "name", name);
    }

    /** Mesh client. */
    public void startClient(Object meshBean) {
    }

    /** Mesh device instance. */
    public void registerMeshDevListener(IMeshDevListener listener) {
    }
}
