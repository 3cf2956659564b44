/*
 * Shows up to five buttons whose labels come from static fields, and hides any button whose label
 * is null. A click stores the button's position in buttonInt. It also sets
 * DashboardFragment.globalList to 1 and copies the matching table name into
 * DashboardFragment.globalTable. Each click recolours the buttons so that only the clicked one
 * carries the highlight colour. When the view is created again, setButtonColor uses buttonInt to
 * restore that highlight. Since buttonInt is an instance field, the highlight carries over only
 * while the same fragment instance is reused.
 */
package com.example.total.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.total.R;
import com.example.total.ui.dashboard.DashboardFragment;

public class HomeFragment extends Fragment implements View.OnClickListener{

    /**
     * Labels for buttons one to five, in order. They are static, so every instance of this
     * fragment shares them.
     */
    public static String butName;
    public static String butName2;
    public static String butName3;
    public static String butName4;
    public static String butName5;
    /**
     * Table names matched by position to the labels. For example, clicking the third button copies
     * butTableName3 into DashboardFragment.globalTable.
     */
    public static String butTableName;
    public static String butTableName2;
    public static String butTableName3;
    public static String butTableName4;
    public static String butTableName5;
    /**
     * Holds the position, 1 to 5, of the last clicked button. It starts at 0 when nothing has been
     * clicked, and onCreateView then skips setButtonColor.
     */
    public int buttonInt;
    protected FragmentActivity mActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null when the context is not an Activity.
        if (context instanceof Activity) {
            mActivity = (FragmentActivity) context;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myView = inflater.inflate(R.layout.fragment_home, container, false);

        Button myButton = myView.findViewById(R.id.get_data);
        // The label is set before the null check. A null label leaves the button empty, and the
        // button is then hidden.
        myButton.setText(butName);
        myButton.setOnClickListener(this);


        if (butName == null)
        {
            myButton.setVisibility(View.GONE);
        }

        Button myButton2 = myView.findViewById(R.id.get_data2);
        myButton2.setText(butName2);
        myButton2.setOnClickListener(this);
        if (butName2 == null)
        {
            myButton2.setVisibility(View.GONE);
        }


        Button myButton3 = myView.findViewById(R.id.get_data3);
        myButton3.setText(butName3);
        myButton3.setOnClickListener(this);
        if (butName3 == null)
        {
            myButton3.setVisibility(View.GONE);
        }

        Button myButton4 = myView.findViewById(R.id.get_data4);
        myButton4.setText(butName4);
        myButton4.setOnClickListener(this);
        if (butName4 == null)
        {
            myButton4.setVisibility(View.GONE);
        }


        Button myButton5 = myView.findViewById(R.id.get_data5);
        myButton5.setText(butName5);
        myButton5.setOnClickListener(this);
        if (butName5 == null)
        {
            myButton5.setVisibility(View.GONE);
        }
        // Restores the highlight on a rebuilt view. For example, after a click on the fourth
        // button buttonInt is 4, so the fourth button gets the highlight colour again.
        if (buttonInt > 0)
            setButtonColor(myView);



        return myView;
    }

    @Override
    public void onClick(View v) {
        DashboardFragment.globalList = 1;
        // Recolouring happens before the switch and depends only on v, not on buttonInt.
        setButtonColorClick(v);
        switch (v.getId())
        {
            case R.id.get_data:
                buttonInt = 1;
                DashboardFragment.globalTable = butTableName;
                break;
            case R.id.get_data2:
                buttonInt = 2;
                DashboardFragment.globalTable = butTableName2;
                break;
            case R.id.get_data3:
                buttonInt = 3;
                DashboardFragment.globalTable = butTableName3;
                break;
            case R.id.get_data4:
                buttonInt = 4;
                DashboardFragment.globalTable = butTableName4;
                break;
            case R.id.get_data5:
                buttonInt = 5;
                DashboardFragment.globalTable = butTableName5;
                break;
            default:
                break;
        }
    }

    /**
     * First sets all five buttons to the base colour, then paints the clicked view with the
     * highlight colour. It finds the buttons through getActivity(), so the fragment must be
     * attached and its layout must already be in the activity's view hierarchy.
     */
    public void setButtonColorClick(View v)
    {
        int myColor = Color.parseColor("#212121");
        int myColor2 = Color.parseColor("#008080");

        Button myButton = getActivity().findViewById(R.id.get_data);
        Button myButton2 = getActivity().findViewById(R.id.get_data2);
        Button myButton3 = getActivity().findViewById(R.id.get_data3);
        Button myButton4 = getActivity().findViewById(R.id.get_data4);
        Button myButton5 = getActivity().findViewById(R.id.get_data5);

        myButton.setBackgroundColor(myColor);
        myButton2.setBackgroundColor(myColor);
        myButton3.setBackgroundColor(myColor);
        myButton4.setBackgroundColor(myColor);
        myButton5.setBackgroundColor(myColor);

        v.setBackgroundColor(myColor2);
    }

    /**
     * Uses the same colours as setButtonColorClick but searches the given root view, so it works
     * in onCreateView before that view is attached. It picks the highlighted button from
     * buttonInt, and any value outside 1 to 5 leaves every button in the base colour.
     */
    public void setButtonColor(View v)
    {
        int myColor = Color.parseColor("#212121");
        int myColor2 = Color.parseColor("#008080");

        Button myButton = v.findViewById(R.id.get_data);
        Button myButton2 = v.findViewById(R.id.get_data2);
        Button myButton3 = v.findViewById(R.id.get_data3);
        Button myButton4 = v.findViewById(R.id.get_data4);
        Button myButton5 = v.findViewById(R.id.get_data5);

        myButton.setBackgroundColor(myColor);
        myButton2.setBackgroundColor(myColor);
        myButton3.setBackgroundColor(myColor);
        myButton4.setBackgroundColor(myColor);
        myButton5.setBackgroundColor(myColor);

        switch(buttonInt)
        {
            case 1:
                myButton.setBackgroundColor(myColor2);
                break;
            case 2:
                myButton2.setBackgroundColor(myColor2);
                break;
            case 3:
                myButton3.setBackgroundColor(myColor2);
                break;
            case 4:
                myButton4.setBackgroundColor(myColor2);
                break;
            case 5:
                myButton5.setBackgroundColor(myColor2);
                break;
            default:
                break;
        }
    }
}
