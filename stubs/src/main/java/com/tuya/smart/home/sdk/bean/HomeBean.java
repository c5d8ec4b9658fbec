/* Stand-in for the SDK's home bean: the home and its meshes. */
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    private long homeId;
    private String name;
    private List<SigMeshBean> sigMeshList = new ArrayList<>();
    private List<BlueMeshBean> meshList = new ArrayList<>();

    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<SigMeshBean> getSigMeshList() { return sigMeshList; }
    public List<BlueMeshBean> getMeshList() { return meshList; }
}
