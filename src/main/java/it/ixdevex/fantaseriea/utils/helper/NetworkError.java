/*
 * Mutable holder pairing an error message with how it is shown, a snackbar or a dialog; both
 * values are set in the constructor and can be replaced later through setters.
 */
package it.ixdevex.fantaseriea.utils.helper;

public class NetworkError
{
    public enum AlertType
    {
        SNACKBAR,
        DIALOG
    }

    private AlertType type;
    private String message;

    public NetworkError(AlertType type, String message)
    {
        this.type = type;
        this.message = message;
    }

    public AlertType getAlertType()
    {
        return type;
    }

    public void setAlertType(AlertType type)
    {
        this.type = type;
    }

    public String getErrorMessage()
    {
        return message;
    }

    public void setErrorMessage(String message)
    {
        this.message = message;
    }
}
