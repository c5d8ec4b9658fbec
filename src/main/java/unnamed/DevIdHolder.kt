/*
 * Holds a device id string, set once at construction as devId.
 */
package unnamed

class DevIdHolder(deviceId:String) {
  val devId:String = deviceId
}
