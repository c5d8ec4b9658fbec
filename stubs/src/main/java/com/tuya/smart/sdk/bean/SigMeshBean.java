/* Stand-in for the SDK's SIG mesh bean. */
package com.tuya.smart.sdk.bean;

public class SigMeshBean extends BlueMeshBean {
}
