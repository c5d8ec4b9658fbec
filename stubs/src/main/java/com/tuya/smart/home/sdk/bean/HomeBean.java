/* Stand-in for the SDK's home bean: the meshes of the home. */
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    private List<SigMeshBean> sigMeshList = new ArrayList<>();
    private List<BlueMeshBean> meshList = new ArrayList<>();

    public List<SigMeshBean> getSigMeshList() { return sigMeshList; }
    public List<BlueMeshBean> getMeshList() { return meshList; }
}
