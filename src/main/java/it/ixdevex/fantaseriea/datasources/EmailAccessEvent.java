package it.ixdevex.fantaseriea.datasources;

/**
 * Carries the e-mail sign-up form (e-mail, password, nickname, phone number) through the terms,
 * privacy and consent dialogs: AccessActivity posts it once consent is given and registers the
 * user when it comes back. Note the constructor takes the password before the nickname.
 */
public class EmailAccessEvent extends AccessEvent {

    private String email;
    private String password;
    private String nickname;
    private String phoneNumber;

    public EmailAccessEvent(String email, String password, String nickname, String phoneNumber) {
        this.email = email;
        this.password = password;
        this.nickname = nickname;
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
