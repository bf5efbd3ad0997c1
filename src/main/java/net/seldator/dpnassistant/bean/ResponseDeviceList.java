/*
 * Wraps the list of device types that a device response returns as its returnData array.
 */
package net.seldator.dpnassistant.bean;

import java.util.List;

/**
 * @Description 设备类型
 *     (returnData：返回list数组
 */
public class ResponseDeviceList {
    private List<DeviceEntity> list;

    public List<DeviceEntity> getList() {
        return list;
    }

    public void setList(List<DeviceEntity> list) {
        this.list = list;
    }
}
