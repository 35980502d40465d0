/*
 * Carries a UserToken together with the code and message from NetBaseData, and passes between
 * processes as a Parcelable. writeToParcel writes the code, the message and the token in that
 * order, and CREATOR reads them back in the same order.
 */
package com.syvovio.chuser.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.chuser.common.NetBaseData;

public class UserTokenInfo extends NetBaseData implements Parcelable {
    /**
     * Null after the no-argument constructor or when the parcel held null; the code-and-message
     * constructor creates an empty UserToken.
     */
    UserToken userToken;

    public UserTokenInfo(){

    }

    public UserTokenInfo(String code, String info){
        super(code, info);
        userToken = new UserToken();
    }

    public UserToken getUserToken(){
        return userToken;
    }
    public void setUserToken(Object object){
        // Casts its argument, so a value that is not a UserToken throws ClassCastException.
        this.userToken = (UserToken)object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.code);
        parcel.writeString(this.msg);

        parcel.writeValue(userToken);
    }

    public static final Creator<UserTokenInfo> CREATOR = new Creator<UserTokenInfo>() {
        @Override
        public UserTokenInfo createFromParcel(Parcel source) {
            UserTokenInfo userTokenInfo = new UserTokenInfo();
            userTokenInfo.setCode(source.readString());
            userTokenInfo.setMsg(source.readString());
            userTokenInfo.setUserToken(source.readValue(UserToken.class.getClassLoader()));
            return userTokenInfo;
        }

        @Override
        public UserTokenInfo[] newArray(int size) {
            return new UserTokenInfo[size];
        }
    };
}
