/*
 * Chooses a device activation use case from the builder's config type, keeps it in one field, and
 * starts it with the same builder. stopActive then stops whichever use case was chosen last. A
 * later call to a replaces the stored instance, so only the most recent one can be stopped. Config
 * types that are not listed leave the field null, and both starting and stopping then do nothing.
 */
package unnamed

import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.usecase.contract.IDeviceActiveUseCase

/**
 * 配网管理器实现类
 */
class ActiveManagerImpl : ITyActiveManager {

    /**
     * Written on every call to a, including null for an unmatched type, and read by stopActive.
     */
    private var activeUseCase: IDeviceActiveUseCase? = null

    /**
     * Overwrites the field without calling stop on the previous use case.
     */
    override fun a(builder: ActivatorBuilder) {
        activeUseCase = when (builder.getDeviceConfigType()) {
            DeviceConfigType.EZ -> {
                EzActiveUseCase()
            }//一键式配网(WiFi)
            DeviceConfigType.EZ_NO_BIND -> {
                EzNoBindActiveUseCase()
            }//一键式配网(WiFi)-免绑
            DeviceConfigType.AP -> {
                ApActiveUseCase()
            }//AP 配网
            DeviceConfigType.QC -> {
                CameraActivator()
            }//QC模板配网
            DeviceConfigType.QC_NO_WIFI -> {
                CameraActivatorTask()
            }//QC模板配网 无wifi配网

            DeviceConfigType.WN -> {
                WnActiveUseCase()
            }
            DeviceConfigType.SUB -> {
                SubActiveUseCase()
            }//子设备
            DeviceConfigType.NB -> {
                NbActiveUseCase()
            }//nb-iot
            DeviceConfigType.GPRS -> {
                GprsActiveUseCase()
            }//GPRS
            DeviceConfigType.QR -> {
                QrActiveUseCase()
            }
            DeviceConfigType.SINGLE_BLE -> {
                SingleBleActiveUseCase()
            }//Single Bluetooth
            DeviceConfigType.MULT_BLE -> {
                MultBleActiveUseCase()
            }//Multiple Bluetooth
            DeviceConfigType.BLE_WIFI -> {
                BleWifiActiveUseCase()
            }//BLE_WIFI 配网
            DeviceConfigType.MESH_GW -> {
                MeshGwActiveUseCase()
            }//Mesh 设备 - 网关
            DeviceConfigType.MESH_SUB -> {
                MeshSubActiveUseCase()
            }//Mesh 子设备
            DeviceConfigType.SIGMESH_SUB -> {
                SigMeshSubActiveUseCase()
            }//SigMesh 子设备
            DeviceConfigType.LIGHTNING -> {
                LightningActiveUseCase()
            }
            DeviceConfigType.FREE_PASS -> {
                AutoConfigActivator()
            }//FREE_PASS 配网
            DeviceConfigType.GW_ROUTER -> {
                GatewayRouterActivator()
            }
            DeviceConfigType.ZIGBEE_SUB -> //Zigbee子设备
                ZigbeeSubActiveUseCase()

            DeviceConfigType.BLE_CAT1 -> //BLE_CAT1 配网
                BleActivator()

            else -> {
                // Any config type not matched above ends with no use case, so the call below and
                // stopActive both do nothing.
                null
            }
        }
        // Hands the same builder to the chosen use case and is skipped when none was chosen.
        activeUseCase?.a(builder)
    }

    /**
     * Acts only on the use case from the latest call to a, and does nothing if a was never called
     * or chose nothing.
     */
    override fun stopActive() {
        activeUseCase?.stop()
    }


}
