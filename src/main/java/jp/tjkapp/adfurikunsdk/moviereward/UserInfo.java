/*
 * Process-wide user age and gender kept in static fields, so one setting applies to every ad
 * object; the setters store values exactly as given.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public class UserInfo {
    // 0: 未設定
    private static int age;
    // OTHER: 未設定
    private static AdfurikunSdk.Gender gender = AdfurikunSdk.Gender.OTHER;

    public static int getAge() {
        return age;
    }

    public static void setAge(int age) {
        UserInfo.age = age;
    }

    public static AdfurikunSdk.Gender getGender() {
        return gender;
    }

    public static void setGender(AdfurikunSdk.Gender gender) {
        UserInfo.gender = gender;
    }
}
