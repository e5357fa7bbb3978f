/*
 * Response type that can also carry an email, a new password and a code to validate, all held as
 * plain Strings.
 */
package it.ixdevex.fantaseriea.networking.dtos;

public class PasswordRecoveryDTO extends ResponseBaseDTO{

    private String email;
    private String newPassword;
    private String codeToValidate;

    /**
     * Sets only status, message and code, leaving email, newPassword and codeToValidate null until
     * their setters run.
     */
    public PasswordRecoveryDTO(String status, String message, Integer code) {
        super(status, message, code);
    }

    /**
     * The three extra strings follow the response arguments in the order email, newPassword,
     * codeToValidate.
     */
    public PasswordRecoveryDTO(String status, String message, Integer code,String email,String newPassword,String codeToValidate){
        super(status, message, code);
        this.email = email;
        this.newPassword = newPassword;
        this.codeToValidate = codeToValidate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getCodeToValidate() {
        return codeToValidate;
    }

    public void setCodeToValidate(String codeToValidate) {
        this.codeToValidate = codeToValidate;
    }
}
