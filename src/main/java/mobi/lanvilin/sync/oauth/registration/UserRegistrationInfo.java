/*
 * Holds a new e-mail account's data for a registration request, built on JsonDTO. Email, password
 * and locale are the only values the constructor takes, and they have no setters. First name, last
 * name, organization name and uid are optional and stay null until their setters are called.
 */
package mobi.lanvilin.sync.oauth.registration;

import com.raldetia.json.JsonDTO;

/**
 * A new e-mail account, sent as the "user" object of a registration request.
 */
public class UserRegistrationInfo extends JsonDTO {

    private String email;
    private String password;
    private String locale;
    private String firstName;
    private String lastName;
    private String organizationName;
    /**
     * Has no constructor argument; null unless setUid is called before the object is used.
     */
    private String uid;

    /**
     * Nothing is checked here, so a null email, password or locale is stored as given.
     */
    public UserRegistrationInfo(String email, String password, String locale) {
        this.email = email;
        this.password = password;
        this.locale = locale;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getLocale() {
        return locale;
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

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
