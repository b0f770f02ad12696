/*
 * Response of ILoginApi.getLogin, holding the user's id, email, name, mobile number and card type
 * as strings.
 */
package sgc.oilboy.Models;

public class LoginModel {
    private String User_ID;
    private String Email;
    private String UserName;
    private String Mobile;
    private String Card_Type;
    /**
     * Each parameter differs from its field only in the case of its first letter, so the
     * assignments need no this prefix.
     */
    public LoginModel(String user_ID, String email, String userName, String mobile, String card_Type) {
        User_ID = user_ID;
        Email = email;
        UserName = userName;
        Mobile = mobile;
        Card_Type = card_Type;
    }

    public String getUser_ID() {
        return User_ID;
    }

    public String getEmail() {
        return Email;
    }

    public String getUserName() {
        return UserName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getCard_Type() {
        return Card_Type;
    }
}
