/*
 * Holds a user-lookup result: the code and message from NetBaseData plus a UserInfo. It is built
 * from a JSON reply or from a code and message, and passes between processes as a Parcelable. The
 * JSON constructor reads "code" and "msg" and fills UserInfo only when the code is "00000",
 * setting each missing field to an empty string. Parceling writes the code, the message and the
 * UserInfo in that order, and CREATOR reads them back in the same order.
 */
package com.syvovio.chuser.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.chuser.common.NetBaseData;

import org.json.JSONObject;

public class UserDataInfo extends NetBaseData implements Parcelable{
     /**
      * Stays null after the no-argument constructor, and after the JSON constructor when the code
      * is not "00000" or parsing fails. The code-and-message constructor gives an empty UserInfo
      * instead.
      */
     public UserInfo userInfo;
    
    public UserDataInfo(){
        
    }
    
    public UserDataInfo(String info){
    	try {
			// Any failure, such as malformed JSON or a missing "code" or "msg", is printed and
			// swallowed, so the object keeps only what was set before it. For example, a reply
			// with code "00000" but no "msg" keeps the code and leaves userInfo null.
			JSONObject jObject = new JSONObject(info);
			String status =  jObject.getString("code");
			setCode(status);
			setMsg(jObject.getString("msg"));
			if (status.equals("00000")){
				ResolveUserJson(jObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
   
	private void ResolveUserJson(JSONObject jObject)
	{
		// Each key is read in its own try block, so a missing key sets only that field to an empty
		// string and the other fields still parse. The org.json getString throws for a missing
		// key, so the catch is what supplies the empty default.
		userInfo = new UserInfo();
		
		try {
			if (jObject.getString("userName") != null) {
				userInfo.setUserName(jObject.getString("userName"));
			}
		} catch (Exception e) {
			userInfo.setUserName("");
		}

		try {
			if (jObject.getString("nickName") != null) {
				userInfo.setNickName(jObject.getString("nickName"));
			}
		} catch (Exception e) {
			userInfo.setNickName("");
		}

		try {
			if (jObject.getString("realName") != null) {
				userInfo.setRealName(jObject.getString("realName"));
			}
		} catch (Exception e) {
			userInfo.setRealName("");
		}

		try {
			if (jObject.getString("birthday") != null) {
				userInfo.setBirthday(jObject.getString("birthday"));
			}
		} catch (Exception e) {
			userInfo.setBirthday("");
		}

		try {
			if (jObject.getString("location") != null) {
				userInfo.setLocation(jObject.getString("location"));
			}
		} catch (Exception e) {
			userInfo.setLocation("");
		}

		try {
			if (jObject.getString("sex") != null) {
				userInfo.setSex(jObject.getString("sex"));
			}
		} catch (Exception e) {
			userInfo.setSex("");
		}

		try {
			if (jObject.getString("bloodType") != null) {
				userInfo.setBloodType(jObject.getString("bloodType"));
			}
		} catch (Exception e) {
			userInfo.setBloodType("");
		}

		try {
			if (jObject.getString("email") != null) {
				userInfo.setEmail(jObject.getString("email"));
			}
		} catch (Exception e) {
			userInfo.setEmail("");
		}

		try {
			if (jObject.getString("qq") != null) {
				userInfo.setQQ(jObject.getString("qq"));
			}
		} catch (Exception e) {
			userInfo.setQQ("");
		}

		try {
			if (jObject.getString("msn") != null) {
				userInfo.setMSN(jObject.getString("msn"));
			}
		} catch (Exception e) {
			userInfo.setMSN("");
		}

		try {
			if (jObject.getString("wechat") != null) {
				userInfo.setWechat(jObject.getString("wechat"));
			}
		} catch (Exception e) {
			userInfo.setWechat("");
		}

		try {
			if (jObject.getString("weibo") != null) {
				userInfo.setWeiBo(jObject.getString("weibo"));
			}
		} catch (Exception e) {
			userInfo.setWeiBo("");
		}

		try {
			if (jObject.getString("university") != null) {
				userInfo.setUniversity(jObject.getString("university"));
			}
		} catch (Exception e) {
			userInfo.setUniversity("");
		}

		try {
			if (jObject.getString("major") != null) {
				userInfo.setMajor(jObject.getString("major"));
			}
		} catch (Exception e) {
			userInfo.setMajor("");
		}

		try {
			if (jObject.getString("sign") != null) {
				userInfo.setSign(jObject.getString("sign"));
			}
		} catch (Exception e) {
			userInfo.setSign("");
		}

		try {
			if (jObject.getString("chineseZodiac") != null) {
				userInfo.setChineseZodiac(jObject.getString("chineseZodiac"));
			}
		} catch (Exception e) {
			userInfo.setChineseZodiac("");
		}

		try {
			if (jObject.getString("phoneNum") != null) {
				userInfo.setPhoneNum(jObject.getString("phoneNum"));
			}
		} catch (Exception e) {
			userInfo.setPhoneNum("");
		}

		try {
			if (jObject.getString("personalInfo") != null) {
				userInfo.setPersonalInfo(jObject.getString("personalInfo"));
			}
		} catch (Exception e) {
			userInfo.setPersonalInfo("");
		}

		try {
			if (jObject.getString("iconURL") != null) {
				userInfo.setIconURL(jObject.getString("iconURL"));
			}
		} catch (Exception e) {
			userInfo.setIconURL("");
		}
		
		try {
			// The reply's "id" key fills the user id.
			if (jObject.getString("id") != null) {
				userInfo.setUserId(jObject.getString("id"));
			}
		} catch (Exception e) {
			userInfo.setUserId("");
		}
		
		try {
			if (jObject.getString("thirdID") != null) {
				userInfo.setThirdID(jObject.getString("thirdID"));
			}
		} catch (Exception e) {
			userInfo.setThirdID("");
		}
	}

    public UserDataInfo(String code, String info){
        // Creates an empty UserInfo, so getUserInfo() is non-null for results built this way.
        super(code, info);
        userInfo = new UserInfo();
    }

    public UserInfo getUserInfo(){
        return userInfo;
    }

    public void setUserInfo(Object object) {
        // Takes Object so that CREATOR can pass readValue's result straight in. A value that is
        // not a UserInfo throws ClassCastException, and null is stored as null.
        this.userInfo = (UserInfo)object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here must match createFromParcel. writeValue records a type tag, so a
        // null userInfo is written and read back as null.
        parcel.writeString(this.code);
        parcel.writeString(this.msg);

        parcel.writeValue(userInfo);
    }

    public static final Creator<UserDataInfo> CREATOR = new Creator<UserDataInfo>() {
        @Override
        public UserDataInfo createFromParcel(Parcel source) {
            UserDataInfo userDataInfo = new UserDataInfo();
            userDataInfo.setCode(source.readString());
            userDataInfo.setMsg(source.readString());
            // Passing UserInfo's class loader lets readValue rebuild the user object in the
            // receiving process.
            userDataInfo.setUserInfo(source.readValue(UserInfo.class.getClassLoader()));
            return userDataInfo;
        }

        @Override
        public UserDataInfo[] newArray(int size) {
            return new UserDataInfo[size];
        }
    };
}
