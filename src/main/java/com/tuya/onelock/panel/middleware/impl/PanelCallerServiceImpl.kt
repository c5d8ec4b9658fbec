/*
 * Opens the BLE panel route for a selected device and relays device-id events from the Tuya event
 * bus to registered listeners. onDeviceSelected stores the device in a field that openPanel and
 * onActivityResult read later, so a location-permission result with request code 10 can still open
 * the panel for the last device chosen. The instance registers with the event bus when it is
 * built. It registers again on selection if onDestroy had unregistered it. Each non-null
 * DevIdHolder reaching onEventMainThread is passed to every listener.
 */
package com.tuya.onelock.panel.middleware.impl

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.tuya.onelock.panel.middleware.AbsPanelCallerService
import com.tuya.onelock.panel.middleware.api.OnPanelOpenListener
import com.tuya.onelock.panel.middleware.model.PanelOpenEvent
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.DevIdHolder
import unnamed.DeviceEvents
import unnamed.PanelRouteBuilder
import unnamed.PermissionHelper
import unnamed.RouteManager

class PanelCallerServiceImpl : AbsPanelCallerService(), PanelOpenEvent, ActivityCompat.PermissionCompatDelegate {


    /**
     * Copy-on-write list, so listeners can be added while onEventMainThread iterates; duplicates
     * are kept and each copy is called.
     */
    private val listeners: CopyOnWriteArrayList<OnPanelOpenListener> = CopyOnWriteArrayList()
    /**
     * Last device passed to onDeviceSelected; a null device returns early and never overwrites it.
     */
    private var device: DeviceBean? = null
  private val LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
  /**
   * The only request code onActivityResult claims; results with any other code return false.
   */
  private val REQUEST_LOCATION = 10

    /**
     * Registered on construction; onDestroy unregisters, and the next panel opened registers it
     * again, since the service is shared by every caller.
     */
    init {
        TuyaSdk.getEventBus().register(this)
    }

    override fun registerListener(listener: OnPanelOpenListener) {
        listeners.add(listener)
    }

    override fun onDeviceSelected(device: DeviceBean?, context: Activity) {
        if (device == null) {
            return
        }
        this.device = device
        if (!TuyaSdk.getEventBus().isRegistered(this)) TuyaSdk.getEventBus().register(this)
        // Devices that are not single BLE are only stored; their panel is not opened here.
        if (device.isSingleBle){
          openPanel(context)
        }
    }

  /**
   * Reads the stored device, so onDeviceSelected must have run first; the route is opened before
   * the device id is posted through DeviceEvents.
   */
  fun openPanel(context: Activity) {
    val bundle = Bundle()
    bundle.putString("devId", device?.devId)
    val routeBuilder = PanelRouteBuilder(context, "ble_panel")
    routeBuilder.extras = bundle
    RouteManager.open(routeBuilder)
    DeviceEvents.postDeviceEvent(device?.devId!!)
  }

  override fun onActivityResult(
      activity: Activity,
      requestCode: Int,
      resultCode: Int,
      data: Intent?
  ): Boolean {
    if (requestCode == REQUEST_LOCATION){
      // Opens the panel only when a device was stored and the location permission is now held; the
      // result is claimed with true whether or not the panel opened.
      if (device != null && PermissionHelper.hasPermission(activity, LOCATION_PERMISSION)){
        openPanel(activity)
      }
      return true
    }
    return false
  }

    override fun onDestroy() {
        super.onDestroy()
        // After this, events stop reaching listeners until onDeviceSelected registers again.
        TuyaSdk.getEventBus().unregister(this)
    }

    override fun onEventMainThread(event: DevIdHolder?) {
        if (event == null) {
            return
        }
        // Iterates a snapshot of the list, so a listener added during delivery is first called on
        // the next event.
        for (each in listeners) {
            each.onPanelOpened(event.devId)
        }
    }

  @SuppressLint("RestrictedApi")
  override fun requestPermissions(
      activity: Activity,
      permissions: Array<out String>,
      requestCode: Int
  ): Boolean {
    // Returning false lets ActivityCompat request the permissions itself.
    return false
  }

}
