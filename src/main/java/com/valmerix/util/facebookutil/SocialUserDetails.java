/*
 * Holds what a social sign-in reports about a user: an access token, an id, first and last name,
 * email, gender, picture, birthday and a business token. Each value has a plain getter, and none
 * is checked or changed on the way in.
 */
package com.valmerix.util.facebookutil;

/** What a social sign-in tells about the user, sent on to the server's social login. */
public class SocialUserDetails {
    /**
     * All fields are final, so an instance never changes once built. A value the sign-in did not
     * supply stays null, as it was passed.
     */
    private final String accessToken, id, first_name, last_name, email, gender, picture, birthday, businessToken;

    /**
     * The arguments are all Strings and must come in the order the fields are declared, so two
     * swapped arguments still compile.
     */
    public SocialUserDetails(String accessToken, String id, String first_name, String last_name, String email,
                             String gender, String picture, String birthday, String businessToken) {
        this.accessToken = accessToken;
        this.id = id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.gender = gender;
        this.picture = picture;
        this.birthday = birthday;
        this.businessToken = businessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getPicture() {
        return picture;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBusinessToken() {
        return businessToken;
    }
}
