/*
 * Request data for making an account from a social provider's token. The provider and token are
 * fixed at construction and have no setters. The user uid is the only mutable field, and
 * getUserUid returns null until setUserUid has run.
 */
package mobi.lanvilin.sync.oauth.registration;

import mobi.lanvilin.sync.oauth.SocialType;

/**
 * A new account made from a social provider's token.
 */
public class SocialRegistrationInfo {

    private final SocialType socialType;
    private final String token;
    private String userUid;

    public SocialRegistrationInfo(SocialType socialType, String token) {
        this.socialType = socialType;
        this.token = token;
    }

    public SocialType getSocialType() {
        return socialType;
    }

    public String getToken() {
        return token;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }
}
