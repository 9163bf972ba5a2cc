package com.solvitra.ethiopia.tracking.wrapper;

/**
 * One capo task as the assign capo task list shows it: the user_tasks ids with the names of the
 * capo, task, crop and unit farm looked up beside them. A task is either for a crop or for a unit
 * farm, so the other id stays 0 and its name "".
 */
public class UserTask {
    private int userTaskId = 0;
    private int userId = 0;
    private int taskId = 0;
    private int cropId = 0;
    private int unitFarmId = 0;
    private String userName = "";
    private String taskName = "";
    private String cropName = "";
    private String unitFarmName = "";

    public int getUserTaskId() {
        return userTaskId;
    }

    public void setUserTaskId(int userTaskId) {
        this.userTaskId = userTaskId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getCropId() {
        return cropId;
    }

    public void setCropId(int cropId) {
        this.cropId = cropId;
    }

    public int getUnitFarmId() {
        return unitFarmId;
    }

    public void setUnitFarmId(int unitFarmId) {
        this.unitFarmId = unitFarmId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public String getUnitFarmName() {
        return unitFarmName;
    }

    public void setUnitFarmName(String unitFarmName) {
        this.unitFarmName = unitFarmName;
    }
}
