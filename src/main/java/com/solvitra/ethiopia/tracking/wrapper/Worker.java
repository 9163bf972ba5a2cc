/*
 * Carries a worker between activities as a Parcelable and rebuilds one from card text.
 * writeToParcel and the Parcel constructor must move the same 23 fields in the same order, id
 * first as an int and the rest as strings, and CREATOR is what Android calls to rebuild the
 * object. toWorker fills an existing instance in place from the "|"-separated text, passing each
 * text field through value, and returns that same object. The rest are accessors and
 * describeContents.
 */
package com.solvitra.ethiopia.tracking.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable worker record for the print card screens. Gender, user type, worker type, camp and
 * unit farm are text: display names when built from the database, ids when read from a card.
 */
public class Worker implements Parcelable {

    /**
     * Every field starts at 0 or "", so a worker made with the no-arg constructor has no null text
     * until a setter or a parcel puts one there.
     */
    private int id = 0;
    private String code = "";
    private String firstName = "";
    private String lastName = "";
    private String motherName = "";
    private String grandfatherName = "";
    private String gender = "";
    private String dateOfBirth = "";
    private String email = "";
    private String mobile = "";
    private String address = "";
    private String jobTitle = "";
    private String userType = "";
    private String workerType = "";
    private String camp = "";
    private String unitFarm = "";
    private String city = "";
    private String employmentDate = "";
    private String issueDate = "";
    private String expiryDate = "";
    private String agencyName = "";
    private String path = "";
    private String nfcTag = "";

    /**
     * Leaves all 23 fields at their defaults; toWorker sets only 20 of them, so email, userType
     * and nfcTag stay "" on a worker built this way from a card, or keep their earlier values on a
     * reused instance.
     */
    public Worker() {

    }

    /**
     * Reads in exactly the order writeToParcel writes; adding, removing or swapping a field on
     * only one side shifts every later value into the wrong field. A string written as null reads
     * back as null, so a null set before parceling does not turn back into "".
     */
    protected Worker(Parcel in) {
        setId(in.readInt());
        setCode(in.readString());
        setFirstName(in.readString());
        setLastName(in.readString());
        setMotherName(in.readString());
        setGrandfatherName(in.readString());
        setGender(in.readString());
        setDateOfBirth(in.readString());
        setEmail(in.readString());
        setMobile(in.readString());
        setAddress(in.readString());
        setJobTitle(in.readString());
        setUserType(in.readString());
        setWorkerType(in.readString());
        setCamp(in.readString());
        setUnitFarm(in.readString());
        setCity(in.readString());
        setEmploymentDate(in.readString());
        setIssueDate(in.readString());
        setExpiryDate(in.readString());
        setAgencyName(in.readString());
        setPath(in.readString());
        setNfcTag(in.readString());
    }

    /**
     * Android looks up this public static final field by the name CREATOR to unparcel a Worker;
     * newArray lets it build typed Worker arrays.
     */
    public static final Creator<Worker> CREATOR = new Creator<Worker>() {
        @Override
        public Worker createFromParcel(Parcel in) {
            return new Worker(in);
        }

        @Override
        public Worker[] newArray(int size) {
            return new Worker[size];
        }
    };

    /**
     * 0 declares that the parcel holds no file descriptors, which matches writeToParcel writing
     * only an int and strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // id goes first and as an int because the constructor's first read is readInt; the two
        // orders have to stay in step.
        parcel.writeInt(getId());
        parcel.writeString(getCode());
        parcel.writeString(getFirstName());
        parcel.writeString(getLastName());
        parcel.writeString(getMotherName());
        parcel.writeString(getGrandfatherName());
        parcel.writeString(getGender());
        parcel.writeString(getDateOfBirth());
        parcel.writeString(getEmail());
        parcel.writeString(getMobile());
        parcel.writeString(getAddress());
        parcel.writeString(getJobTitle());
        parcel.writeString(getUserType());
        parcel.writeString(getWorkerType());
        parcel.writeString(getCamp());
        parcel.writeString(getUnitFarm());
        parcel.writeString(getCity());
        parcel.writeString(getEmploymentDate());
        parcel.writeString(getIssueDate());
        parcel.writeString(getExpiryDate());
        parcel.writeString(getAgencyName());
        parcel.writeString(getPath());
        parcel.writeString(getNfcTag());
    }

    /**
     * Fills this worker from the "|"-separated record WorkersActivity.write puts on a card and
     * returns it. The record's local id becomes the id; its server id and enrol type are not kept.
     * Gender, worker type, camp and unit farm keep the ids the record holds, and a field written
     * from null ("null") comes back as "".
     */
    public Worker toWorker(String record) {
        // The limit of -1 keeps trailing empty fields: "a||b|" splits into four fields (a, "", b,
        // ""), while the default split drops the last and gives three. The record must have at
        // least 21 fields because indexes 0 to 20 are read; fewer throws
        // ArrayIndexOutOfBoundsException.
        String[] fields = record.split("\\|", -1);
        // Field 0 must be a decimal int; an empty or "null" field here throws
        // NumberFormatException, since value is not applied to it.
        setId(Integer.parseInt(fields[0]));
        setCode(value(fields[2]));
        setFirstName(value(fields[3]));
        setLastName(value(fields[4]));
        setMotherName(value(fields[5]));
        // Card order is not field order: gender is at 6, grandfather name at 18, city at 19 and
        // unit farm at 20, so any change to the card layout has to be matched index by index here.
        setGender(value(fields[6]));
        setDateOfBirth(value(fields[7]));
        setMobile(value(fields[8]));
        setAddress(value(fields[9]));
        setJobTitle(value(fields[10]));
        setWorkerType(value(fields[11]));
        setCamp(value(fields[12]));
        setEmploymentDate(value(fields[13]));
        setIssueDate(value(fields[14]));
        setExpiryDate(value(fields[15]));
        setAgencyName(value(fields[16]));
        setPath(value(fields[17]));
        setGrandfatherName(value(fields[18]));
        setCity(value(fields[19]));
        setUnitFarm(value(fields[20]));
        return this;
    }

    /**
     * Only the exact text "null" becomes ""; "NULL", " null" or an empty field pass through
     * unchanged. The argument is never null here because split yields no null elements.
     */
    private static String value(String field) {
        return field.equals("null") ? "" : field;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getGrandfatherName() {
        return grandfatherName;
    }

    public void setGrandfatherName(String grandfatherName) {
        this.grandfatherName = grandfatherName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getWorkerType() {
        return workerType;
    }

    public void setWorkerType(String workerType) {
        this.workerType = workerType;
    }

    public String getCamp() {
        return camp;
    }

    public void setCamp(String camp) {
        this.camp = camp;
    }

    public String getUnitFarm() {
        return unitFarm;
    }

    public void setUnitFarm(String unitFarm) {
        this.unitFarm = unitFarm;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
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
}
