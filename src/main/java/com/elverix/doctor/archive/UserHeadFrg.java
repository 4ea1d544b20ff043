/*
 * Fills a patient header card with name, age, sex, an age-band avatar and a day count taken from
 * the patient's create date. The patient is kept in the arguments so that a re-created fragment
 * can rebuild its Dpr in onCreate. The views are looked up and filled once, in onViewCreated.
 */
package com.elverix.doctor.archive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseFragment;
import com.elverix.doctor.db.dpr.Dpr;
import com.elverix.doctor.db.user.cache.UserCache;
import com.elverix.utils.CalendarUtils;

public class UserHeadFrg extends BaseFragment {


    private TextView nameText;
    private TextView ageText;
    private ImageView iconImage;
    private TextView dayText;
    private TextView sexText;
    private int[] resMaleIds = {R.drawable.male_10, R.drawable.male_20, R.drawable.male_35,
            R.drawable.male_50};
    private int[] resFemaleIds = {R.drawable.female_10, R.drawable.female_20, R.drawable.female_35,
            R.drawable.female_50};
    private Dpr dpr;

    public UserHeadFrg(Dpr dpr) {
        this.dpr = dpr;
        Bundle args = new Bundle();
        // dpr must be non-null. Only its patient is stored, under the key "patient", which
        // onCreate reads back.
        args.putParcelable("patient", dpr.getPatient());
        setArguments(args);
    }

    /**
     * The system re-creates the fragment through this constructor; onCreate rebuilds dpr from the
     * patient kept in the arguments, the only part of it the head shows.
     */
    public UserHeadFrg() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dpr is set here only when the fragment was built without the Dpr constructor; in that
        // case a Dpr holding just the patient is rebuilt.
        if (dpr == null) {
            dpr = new Dpr();
            dpr.setPatient((UserCache) getArguments().getParcelable("patient"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.holder_user_head, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        ageText = (TextView) view.findViewById(R.id.tv_age);
        iconImage = (ImageView) view.findViewById(R.id.iv_icon);
        dayText = (TextView) view.findViewById(R.id.tv_day);
        sexText = (TextView) view.findViewById(R.id.tv_sex);

        initData();
    }

    private void initData() {
        nameText.setText(dpr.getPatient().getShowName());
        int age = CalendarUtils.countAge(dpr.getPatient().getBrithday());
        ageText.setText(age + "岁");
        // Age bands: under 18 gives 0, 18 to 40 gives 1, 41 to 65 gives 2, and 66 or over gives 3.
        // For example, age 40 gives index 1, which is the second avatar.
        int ageAreaIndex;
        if (age < 18) {
            ageAreaIndex = 0;
        } else if (age < 41) {
            ageAreaIndex = 1;
        } else if (age < 66) {
            ageAreaIndex = 2;
        } else {
            ageAreaIndex = 3;
        }

        // Appending "" turns sex into a string whatever its type. Only "1" picks the female avatar
        // and label; any other value picks the male ones.
        String sex = dpr.getPatient().getSex() + "";
        if ("1".equals(sex)) {
            iconImage.setImageResource(resFemaleIds[ageAreaIndex]);
            sexText.setText("女");
        } else {
            iconImage.setImageResource(resMaleIds[ageAreaIndex]);
            sexText.setText("男");
        }
        // Shows the day count that CalendarUtils.getDiffDay gives for the patient's create date.
        dayText.setText("已检测:" + CalendarUtils.getDiffDay(dpr.getPatient().getCreateDate()) + "天");

    }
}
