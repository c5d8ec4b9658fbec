/*
 * Finds or creates a home's SigMesh network and returns it through an IDataCallBack. getSigMesh
 * first checks the home's cached sigMeshList. If that is empty, it asks the SDK for the list, and
 * only when that list is also empty does it create a mesh through createSigMesh2. The nested
 * callback classes pass SDK results and errors to the caller's callback. When a list has entries,
 * only its first one is returned.
 */
package unnamed

import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.api.ITuyaHome
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback
import com.tuya.smart.sdk.bean.SigMeshBean

object SigMeshManager {
    fun createSigMesh2(homeId: Long, callBack: IDataCallBack<SigMeshBean>) {
        val iHome: ITuyaHome = TuyaHomeSdk.newHomeInstance(homeId)
        iHome.createSigMesh(SigMeshCreateCallback(callBack))
    }


    /**
     * Passes the SDK's create result or error straight to the caller's callback.
     */
    class SigMeshCreateCallback(private val callBack: IDataCallBack<SigMeshBean>) :
        ITuyaResultCallback<SigMeshBean> {
        override fun onSuccess(result: SigMeshBean) {
            callBack.onSuccess(result)
        }

        override fun onError(errorCode: String, errorMessage: String) {
            callBack.onError(errorCode, errorMessage)
        }
    }


    fun getSigMesh(homeId: Long, callBack: IDataCallBack<SigMeshBean>) {
        val iTuyaHome = TuyaHomeSdk.newHomeInstance(homeId)

        // A null home bean ends with error "110" and a message instead of any SDK list request.
        val bean = iTuyaHome?.homeBean

        if (bean != null) {
            val home = iTuyaHome.homeBean
            val sigMeshList = home.sigMeshList

            if (sigMeshList.isNotEmpty()) {
                callBack.onSuccess(sigMeshList[0])
            } else {
                val mesh = TuyaHomeSdk.getSigMeshInstance()
                mesh.requestSigMeshList(homeId, SigMeshListCallback(callBack, homeId))
            }
        } else {
            callBack.onError("110", "home is not exist")
        }

    }

    class SigMeshListCallback(
        private val callBack: IDataCallBack<SigMeshBean>,
        private val homeID: Long,
    ) : IRequestSigMeshListCallback {
        override fun onError(errorCode: String, error: String) {
            callBack.onError(errorCode, error)
        }

        /**
         * A non-empty list yields its first entry. An empty list leads to mesh creation with the
         * same callback, so the caller receives either the new mesh or the creation error.
         */
        override fun onSuccess(bleMeshBeanList: ArrayList<SigMeshBean>?) {
            if (bleMeshBeanList == null) {
                throw NullPointerException()
            }
            if (bleMeshBeanList.isEmpty()) {
                // No SigMesh in this home yet, create one
                createSigMesh2(homeID, callBack)
            } else {
                callBack.onSuccess(bleMeshBeanList[0])
            }
        }

    }


}
