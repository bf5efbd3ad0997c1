/*
 * Plain holder for one my_local_app row as LocalAppDao reads and writes it. equals treats two
 * entities as equal when user id, machine id, name, image name and type match, ignoring id and
 * imagePath; these are the same five fields isEntityExists queries on. toString lists all seven
 * fields for logging.
 */
package net.seldator.dpnassistant.database.entity;

public class InfoEntity {
    /**
     * Has no setter, and LocalAppDao never reads the id column, so it stays null on entities built
     * there.
     */
    private String id;
    private String userId; // 用户id
    private String machineId; // 设备唯一标识
    private String name;   // 应用名称
    private String imageName;  // 图标名称
    private String type;
    /**
     * Set to a file path through LocalAppDao.updateImagePath; findImageName treats null or the
     * text null as unset.
     */
    private String imagePath;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    /**
     * Checks userId, machineId, name, imageName and type in that order and stops at the first
     * mismatch.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof InfoEntity) {
            InfoEntity i = (InfoEntity) o;
            if (i.userId.equals(this.userId)
                    && i.machineId.equals(this.machineId)
                    && i.name.equals(this.name)
                    && i.imageName.equals(this.imageName)
                    && i.type.equals(this.type)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        return "InfoEntity{" +
                "id='" + id + '\'' +
                ", userid='" + userId + '\'' +
                ", machineid='" + machineId + '\'' +
                ", name='" + name + '\'' +
                ", imagename='" + imageName + '\'' +
                ", type='" + type + '\'' +
                ", imagepath='" + imagePath + '\'' +
                '}';
    }
}
