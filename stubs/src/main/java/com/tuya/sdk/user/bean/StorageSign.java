/* Stand-in for the SDK's temporary upload credentials of the cloud file storage. */
package com.tuya.sdk.user.bean;

public class StorageSign {
}
