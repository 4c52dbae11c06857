package mobi.lanvilin.sync.oauth;

import com.raldetia.json.JsonDTO;

/**
 * The signed-in account, read from the "user" object of the token response.
 */
public class UserInfo extends JsonDTO {

    private String uri;
    private String login;
    private String firstName;
    private String lastName;
    private String email;

    public String getUri() {
        return uri;
    }

    public String getLogin() {
        return login;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
