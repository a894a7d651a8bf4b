/*
 * Plain holder for one list row, carrying either village fields (names and codes of village,
 * district and mandal) or help desk contact fields (name, designation, mobile, email, category) in
 * the same type; a row filled for one use leaves the other group null.
 */
package in.zalralio.apshcl.gruhapravesa.one.Utils;

/**
 * One row of a list: a village of the AE, or a help desk contact.
 */
public class ArrayGetSet {

    /**
     * All twelve fields start null and only a setter changes them; setters store the reference as
     * given, with no trimming or checks, so a getter returns exactly what was last set, or null,
     * as getEmail does on a village row.
     */
    private String villageName, villageCode, districtCode, districtName, mandalCode, mandalName, name, designation, mobileNumber, email, category, background;

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getVillageCode() {
        return villageCode;
    }

    public void setVillageCode(String villageCode) {
        this.villageCode = villageCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getMandalCode() {
        return mandalCode;
    }

    public void setMandalCode(String mandalCode) {
        this.mandalCode = mandalCode;
    }

    public String getMandalName() {
        return mandalName;
    }

    public void setMandalName(String mandalName) {
        this.mandalName = mandalName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
