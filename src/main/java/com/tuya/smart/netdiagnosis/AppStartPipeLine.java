/*
 * Builds the list of hosts and ports that the network diagnosis screen will probe, taking them
 * from the MQTT and API URLs the network layer currently holds. It then sets the screen's status
 * bar style and colour and turns e-mail sending on or off. All of this happens in one pass of
 * run(), as a startup pipeline step.
 */
package com.tuya.smart.netdiagnosis;

import android.graphics.Color;

import com.tuya.netdiagnosis.NetDiagnosisConfig;
import com.tuya.netdiagnosis.model.DomainPort;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;

public class AppStartPipeLine extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        List<DomainPort> domainPorts=new ArrayList<>();
        // getMqttUrl() is read again on every pass and null entries are skipped. The label keeps
        // the original index, so if entry 1 is null the labels are "MQTT Domain0" and "MQTT
        // Domain2".
        for (int i = 0; i < TuyaSmartNetWork.getMqttUrl().length; i++) {
            if(TuyaSmartNetWork.getMqttUrl()[i]!=null){
                domainPorts.add(new DomainPort(TuyaSmartNetWork.getMqttUrl()[i],"MQTT Domain"+i,8883,false,true,true));
            }
        }

        if(TuyaSmartNetWork.getServiceHostUrl()!=null){
            try {
                domainPorts.add(new DomainPort(new URL( TuyaSmartNetWork.getServiceHostUrl()).getHost(),"API Domain", 80,true,true,true));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // If the string cannot be parsed as a URL, it is passed on unchanged as the host.
                domainPorts.add(new DomainPort( TuyaSmartNetWork.getServiceHostUrl(),"API Domain", 80,true,true,true));
            }
        }


        NetDiagnosisConfig.setUrls(domainPorts.toArray(new DomainPort[domainPorts.size()]));
        NetDiagnosisConfig.setLightStatusBar(false);
        NetDiagnosisConfig.setSystemBarColor(Color.parseColor("#303030"));

        // E-mail support is enabled only when the running app's package name exactly equals this
        // fixed name.
        NetDiagnosisConfig.setSupportSendEmail("com.tuya.smart".equals(AppContextHolder.getAppContext().getPackageName()));
    }
}
