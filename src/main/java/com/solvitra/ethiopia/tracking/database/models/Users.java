/*
 * Room row for the users table, holding a user account and profile as exchanged with the server.
 * Room keys the row by localId, assigned on insert, while userId carries the server's number.
 * Three fields are mapped to columns with other names. isSynced, state and deleted are marked by
 * Expose to stay out of JSON. toString joins the first and last name for display.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "users")
public class Users {

    /**
     * Null until insert, when Room assigns the next rowid. Because it stays out of JSON, a user
     * parsed from the server needs its localId copied from the stored row before an update can
     * find that row.
     */
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer localId;

    /**
     * The server's id. No unique index is declared, so matching an incoming user to a stored row
     * is left to the caller.
     */
    @Expose
    private Integer userId;

    @Expose
    private String username;

    @Expose
    private String password;

    @Expose
    private String firstName;

    @Expose
    private String lastName;

    /**
     * code, mobile and userTypeId are stored in the columns cnic, mobileNumber and teamRole,
     * the names the users queries use; the fields keep the names the screens and the server use.
     */
    @Expose
    @ColumnInfo(name = "cnic")
    private String code;

    @Expose
    private String email;

    @Expose
    @ColumnInfo(name = "mobileNumber")
    private String mobile;

    /**
     * gender, userTypeId and workerTypeId are integer codes with no range check in this class.
     */
    @Expose
    private Integer gender;

    @Expose
    private String dateOfBirth;

    @Expose
    private String address;

    @Expose
    private String jobTitle;

    @Expose
    @ColumnInfo(name = "teamRole")
    private Integer userTypeId;

    @Expose
    private Integer workerTypeId;

    /**
     * parentUserId and teamId are plain nullable integers with no foreign key, so Room accepts ids
     * whose rows are not stored locally.
     */
    @Expose
    private Integer parentUserId;

    @Expose
    private Integer teamId;

    /**
     * Dates are held as the received strings. Comparing them in SQL only makes sense if they share
     * one sortable format.
     */
    @Expose
    private String employmentDate;

    @Expose
    private String issueDate;

    @Expose
    private String expiryDate;

    /**
     * Local marker kept out of JSON, so a parsed user has isSynced null.
     */
    @Expose(serialize = false, deserialize = false)
    private Integer isSynced;

    /**
     * get() lists only rows with state 1 and deleted 0, so a new or received user starts
     * with those values.
     */
    @Expose(serialize = false, deserialize = false)
    private Integer state = 1;

    /**
     * Room stores this Boolean as an integer, with false as 0, which is why the default passes a
     * deleted 0 filter. Set to null, it becomes NULL and that filter no longer matches.
     */
    @Expose(serialize = false, deserialize = false)
    private Boolean deleted = false;

    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public Integer getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(Integer userTypeId) {
        this.userTypeId = userTypeId;
    }

    public Integer getWorkerTypeId() {
        return workerTypeId;
    }

    public void setWorkerTypeId(Integer workerTypeId) {
        this.workerTypeId = workerTypeId;
    }

    public Integer getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(Integer parentUserId) {
        this.parentUserId = parentUserId;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public String getEmploymentDate() {
        return employmentDate;
    }

    public void setEmploymentDate(String employmentDate) {
        this.employmentDate = employmentDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Integer getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(Integer isSynced) {
        this.isSynced = isSynced;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Spinners and adapters show this text for the row.
     */
    @NonNull
    @Override
    public String toString() {
        // With firstName First and lastName Last this returns First Last; a null part appears as
        // the text null.
        return firstName + " " + lastName;
    }
}
