/*
 * Carries one device's machine id string from a reply.
 */
package net.seldator.dpnassistant.bean;

public class DeviceEntity {
    private String machineid;

    public String getMachineid() {
        return machineid;
    }
}
