/*
 * Room row linking a user to a task, together with the crop and unit farm it applies to, all held
 * as ids exchanged in JSON. Room's own id keys the row and is marked to stay out of JSON, while
 * userTaskId carries the server's identifier for the link.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "user_tasks")
public class UserTasks {

    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer id;

    @Expose
    private Integer userTaskId;

    /**
     * Only ids are stored here. Reading the task, crop or farm details needs a query or join on
     * their own tables, and no foreign key keeps these ids consistent.
     */
    @Expose
    private Integer userId;

    @Expose
    private Integer taskId;

    @Expose
    private Integer cropId;

    @Expose
    private Integer unitFarmId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserTaskId() {
        return userTaskId;
    }

    public void setUserTaskId(Integer userTaskId) {
        this.userTaskId = userTaskId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public Integer getCropId() {
        return cropId;
    }

    public void setCropId(Integer cropId) {
        this.cropId = cropId;
    }

    public Integer getUnitFarmId() {
        return unitFarmId;
    }

    public void setUnitFarmId(Integer unitFarmId) {
        this.unitFarmId = unitFarmId;
    }
}
