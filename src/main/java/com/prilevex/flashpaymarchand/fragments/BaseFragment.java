/*
 * Shared Fragment superclass extended by the detail, service and invoice fragments.
 */
package com.prilevex.flashpaymarchand.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public void showSnackBar(String message, View v){
        
    }
}
