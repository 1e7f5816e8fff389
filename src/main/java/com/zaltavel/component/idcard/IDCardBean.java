/*
 * Parsed result of the ID card OCR request, holding the citizen id, name and front and back image
 * URLs. It is Parcelable so it can travel between components. Unlike the other response beans,
 * parseData returns false when result_rows is missing, so true means all four fields were read.
 */
package com.zaltavel.component.idcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

public class IDCardBean extends BaseCompatibleResultData implements Parcelable {

    public String citizenId;
    public String name;
    public String creditFront;
    public String creditBack;

    public IDCardBean() {
    }

    @Override
    public boolean parseData(JSONObject jsonObject) throws Exception {
        result = jsonObject.getInt("result");
        resInfo = jsonObject.getString("res_info");
        // A nonzero result code stops parsing with the fields left as they were.
        if (result != 0) {
            return false;
        }
        JSONObject resultRows = jsonObject.optJSONObject("result_rows");
        if (resultRows != null) {
            // Each optString gives an empty string, not null, when its key is absent.
            citizenId = resultRows.optString("citizen_id");//身份证号
            name = resultRows.optString("name");
            creditFront = resultRows.optString("credit_front_url");//如果未我方采集方式：名字为：citizenid_id_image.jpg  如果为三方采集方式：命名为：三方订单号.jpg
            creditBack = resultRows.optString("credit_back_url");//如果未我方采集方式：名字为：citizenid_id_image.jpg  如果为三方采集方式：命名为：三方订单号.jpg
            return true;
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below; changing
        // one without the other swaps the fields.
        dest.writeString(this.citizenId);
        dest.writeString(this.name);
        dest.writeString(this.creditFront);
        dest.writeString(this.creditBack);
    }

    /**
     * Reads the four strings in the same order writeToParcel wrote them.
     */
    protected IDCardBean(Parcel in) {
        this.citizenId = in.readString();
        this.name = in.readString();
        this.creditFront = in.readString();
        this.creditBack = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so an IDCardBean can be rebuilt from an Intent or Bundle.
     */
    public static final Creator<IDCardBean> CREATOR = new Creator<IDCardBean>() {
        @Override
        public IDCardBean createFromParcel(Parcel source) {
            return new IDCardBean(source);
        }

        @Override
        public IDCardBean[] newArray(int size) {
            return new IDCardBean[size];
        }
    };
}
