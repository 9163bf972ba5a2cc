/*
 * Room row for the supervisors table, mirroring a supervisor record exchanged with the server.
 * Room keys the row by localId, which it assigns on insert, while id holds the server's number and
 * may stay null until one is known. The photo bytes and isSynced are marked by Expose to stay out
 * of JSON, and the remaining profile fields, path and nfcTag travel with the JSON record.
 */
package com.solvitra.ethiopia.tracking.database.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "supervisors")
public class Supervisors {

    /**
     * localId is marked to stay out of JSON, so a parsed supervisor has a null localId and Room
     * assigns the next rowid on insert. To update an existing row, copy its localId in first.
     */
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer localId;

    /**
     * The server's identifier. It is a plain column with no unique index, so nothing in this class
     * stops two local rows from carrying the same id.
     */
    @Expose
    private Integer id;

    @Expose
    private String code;

    @Expose
    private String firstName;

    @Expose
    private String lastName;

    @Expose
    private String email;

    @Expose
    private String mobile;

    /**
     * Stored as an integer code that this class does not check.
     */
    @Expose
    private Integer gender;

    /**
     * dateOfBirth, employmentDate, issueDate and expiryDate are kept as the strings received, with
     * no parsing or checking by Room.
     */
    @Expose
    private String dateOfBirth;

    @Expose
    private String jobTitle;

    @Expose
    private String address;

    /**
     * No foreign key is declared on userTypeId, workerTypeId or userCardDateId, so Room accepts
     * any integer or null in them.
     */
    @Expose
    private Integer userTypeId;

    @Expose
    private Integer workerTypeId;

    @Expose
    private Integer userCardDateId;

    @Expose
    private String employmentDate;

    @Expose
    private String issueDate;

    @Expose
    private String expiryDate;

    /**
     * Raw bytes in a BLOB column, marked to stay out of JSON, so the picture does not travel with
     * the JSON record. Loading a whole row also loads these bytes into memory.
     */
    @Expose(serialize = false, deserialize = false)
    private byte[] image;

    @Expose
    private String path;

    @Expose
    private String nfcTag;

    /**
     * Local marker kept out of JSON; its values are decided by whatever code sets it.
     */
    @Expose(serialize = false, deserialize = false)
    private Integer isSynced;

    public Integer getLocalId() {
        return localId;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public Integer getUserCardDateId() {
        return userCardDateId;
    }

    public void setUserCardDateId(Integer userCardDateId) {
        this.userCardDateId = userCardDateId;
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

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNfcTag() {
        return nfcTag;
    }

    public void setNfcTag(String nfcTag) {
        this.nfcTag = nfcTag;
    }

    public Integer getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(Integer isSynced) {
        this.isSynced = isSynced;
    }
}
