/*
 * Room row for the workers table holding a worker's identity, profile, assignment ids, card dates,
 * photo and NFC tag. It is also Parcelable, so a worker can be passed between Android components
 * inside an Intent or Bundle. Room keys the row by localId, assigned on insert, while id carries
 * the server's number. writeToParcel and the Parcel constructor move all fields, local ones
 * included, in one fixed order, so the two must be edited together. localId, image, isSynced,
 * isSyncedPicture, operation and deleted are marked by Expose to stay out of JSON.
 */
package com.solvitra.ethiopia.tracking.database.models;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "workers")
public class Workers implements Parcelable {

    /**
     * Null on a new worker until Room assigns the rowid on insert. Because it is parcelled, a
     * worker handed to another screen keeps its localId, so an update made there hits the same
     * row.
     */
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Integer localId;

    /**
     * Boxed and nullable, separate from localId, with no unique index declared on it.
     */
    @Expose
    private Integer id;

    @Expose
    private String code;

    /**
     * temporaryCode is its own column beside code; both are plain strings with no uniqueness rule
     * here.
     */
    @Expose
    private String temporaryCode;

    @Expose
    private String firstName;

    @Expose
    private String lastName;

    @Expose
    private String motherName;

    @Expose
    private String grandfatherName;

    @Expose
    private String dateOfBirth;

    @Expose
    private String email;

    @Expose
    private String mobile;

    @Expose
    private String jobTitle;

    @Expose
    private String address;

    @Expose
    private String city;

    @Expose
    private Integer userTypeId;

    @Expose
    private Integer gender;

    @Expose
    private Integer workerTypeId;

    /**
     * unitFarmId, campId, workerCardDateId and supervisorId are plain nullable integers with no
     * foreign key, so Room accepts ids whose rows are not stored locally.
     */
    @Expose
    private Integer unitFarmId;

    @Expose
    private Integer campId;

    @Expose
    private Integer workerCardDateId;

    @Expose
    private Integer supervisorId;

    @Expose
    private String employmentDate;

    @Expose
    private String issueDate;

    @Expose
    private String expiryDate;

    @Expose
    private String agencyName;

    /**
     * Photo bytes in a BLOB column, kept out of JSON but included in the parcel. A large photo
     * therefore enlarges every Intent or Bundle that carries the worker, and Android caps the size
     * of a binder transaction.
     */
    @Expose(serialize = false, deserialize = false)
    private byte[] image;

    @Expose
    private String path;

    @Expose
    private String nfcTag;

    @Expose(serialize = false, deserialize = false)
    private Integer isSynced;

    /**
     * enrolType travels in JSON, unlike the local markers around it.
     */
    @Expose
    private Integer enrolType;

    /**
     * Tracked apart from isSynced, so the record and its photo can be marked separately.
     */
    @Expose(serialize = false, deserialize = false)
    private Integer isSyncedPicture;

    @Expose(serialize = false, deserialize = false)
    private Integer operation;

    /**
     * Room stores this Boolean as 0 or 1 and a null as NULL; the parcel keeps all three states.
     */
    @Expose(serialize = false, deserialize = false)
    private Boolean deleted;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this
     * constructor has to be written out. It lets Room and Gson create an empty worker and then
     * fill its fields.
     */
    public Workers() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them. Boxed values go through
     * readValue, so a null survives the round trip.
     */
    protected Workers(Parcel in) {
        // Each read must match the type written at the same position: writeValue pairs with
        // readValue and writeString with readString. A mismatch shifts every later field.
        setLocalId((Integer) in.readValue(Integer.class.getClassLoader()));
        setId((Integer) in.readValue(Integer.class.getClassLoader()));
        // readString returns null for a string written as null, so null string fields stay null.
        setCode(in.readString());
        setTemporaryCode(in.readString());
        setFirstName(in.readString());
        setLastName(in.readString());
        setMotherName(in.readString());
        setGrandfatherName(in.readString());
        setDateOfBirth(in.readString());
        setEmail(in.readString());
        setMobile(in.readString());
        setJobTitle(in.readString());
        setAddress(in.readString());
        setCity(in.readString());
        setUserTypeId((Integer) in.readValue(Integer.class.getClassLoader()));
        setGender((Integer) in.readValue(Integer.class.getClassLoader()));
        setWorkerTypeId((Integer) in.readValue(Integer.class.getClassLoader()));
        setUnitFarmId((Integer) in.readValue(Integer.class.getClassLoader()));
        setCampId((Integer) in.readValue(Integer.class.getClassLoader()));
        setWorkerCardDateId((Integer) in.readValue(Integer.class.getClassLoader()));
        setSupervisorId((Integer) in.readValue(Integer.class.getClassLoader()));
        setEmploymentDate(in.readString());
        setIssueDate(in.readString());
        setExpiryDate(in.readString());
        setAgencyName(in.readString());
        // createByteArray returns null when writeByteArray was given null, so a worker without a
        // photo stays without one.
        setImage(in.createByteArray());
        setPath(in.readString());
        setNfcTag(in.readString());
        setIsSynced((Integer) in.readValue(Integer.class.getClassLoader()));
        setEnrolType((Integer) in.readValue(Integer.class.getClassLoader()));
        setIsSyncedPicture((Integer) in.readValue(Integer.class.getClassLoader()));
        setOperation((Integer) in.readValue(Integer.class.getClassLoader()));
        // Read last because deleted is written last. Adding a field means appending it to both
        // lists at the same position.
        setDeleted((Boolean) in.readValue(Boolean.class.getClassLoader()));
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild a Workers from a
     * parcel. Renaming it or making it non-static breaks unparcelling.
     */
    public static final Creator<Workers> CREATOR = new Creator<Workers>() {
        @Override
        public Workers createFromParcel(Parcel in) {
            return new Workers(in);
        }

        @Override
        public Workers[] newArray(int size) {
            // Used when a Workers array is unparcelled; the returned slots are all null until
            // filled.
            return new Workers[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue records a type tag before each boxed value, which is what lets readValue
        // return the right Integer or Boolean.
        parcel.writeValue(getLocalId());
        parcel.writeValue(getId());
        parcel.writeString(getCode());
        parcel.writeString(getTemporaryCode());
        parcel.writeString(getFirstName());
        parcel.writeString(getLastName());
        parcel.writeString(getMotherName());
        parcel.writeString(getGrandfatherName());
        parcel.writeString(getDateOfBirth());
        parcel.writeString(getEmail());
        parcel.writeString(getMobile());
        parcel.writeString(getJobTitle());
        parcel.writeString(getAddress());
        parcel.writeString(getCity());
        parcel.writeValue(getUserTypeId());
        parcel.writeValue(getGender());
        parcel.writeValue(getWorkerTypeId());
        parcel.writeValue(getUnitFarmId());
        parcel.writeValue(getCampId());
        parcel.writeValue(getWorkerCardDateId());
        parcel.writeValue(getSupervisorId());
        parcel.writeString(getEmploymentDate());
        parcel.writeString(getIssueDate());
        parcel.writeString(getExpiryDate());
        parcel.writeString(getAgencyName());
        // The photo is written in full, so the parcel grows by the image's byte length.
        parcel.writeByteArray(getImage());
        parcel.writeString(getPath());
        parcel.writeString(getNfcTag());
        // Local markers are parcelled as well, so a worker handed to another component keeps its
        // sync and delete state.
        parcel.writeValue(getIsSynced());
        parcel.writeValue(getEnrolType());
        parcel.writeValue(getIsSyncedPicture());
        parcel.writeValue(getOperation());
        parcel.writeValue(getDeleted());
    }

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

    public String getTemporaryCode() {
        return temporaryCode;
    }

    public void setTemporaryCode(String temporaryCode) {
        this.temporaryCode = temporaryCode;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(Integer userTypeId) {
        this.userTypeId = userTypeId;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getWorkerTypeId() {
        return workerTypeId;
    }

    public void setWorkerTypeId(Integer workerTypeId) {
        this.workerTypeId = workerTypeId;
    }

    public Integer getUnitFarmId() {
        return unitFarmId;
    }

    public void setUnitFarmId(Integer unitFarmId) {
        this.unitFarmId = unitFarmId;
    }

    public Integer getCampId() {
        return campId;
    }

    public void setCampId(Integer campId) {
        this.campId = campId;
    }

    public Integer getWorkerCardDateId() {
        return workerCardDateId;
    }

    public void setWorkerCardDateId(Integer workerCardDateId) {
        this.workerCardDateId = workerCardDateId;
    }

    public Integer getSupervisorId() {
        return supervisorId;
    }

    public void setSupervisorId(Integer supervisorId) {
        this.supervisorId = supervisorId;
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

    public Integer getEnrolType() {
        return enrolType;
    }

    public void setEnrolType(Integer enrolType) {
        this.enrolType = enrolType;
    }

    public Integer getIsSyncedPicture() {
        return isSyncedPicture;
    }

    public void setIsSyncedPicture(Integer isSyncedPicture) {
        this.isSyncedPicture = isSyncedPicture;
    }

    public Integer getOperation() {
        return operation;
    }

    public void setOperation(Integer operation) {
        this.operation = operation;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
}
