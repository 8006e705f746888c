/*
 * Empty ViewModel that holds no state and adds nothing to the androidx base class.
 */
package com.dralaro.nfclogger.app_model;

import androidx.lifecycle.ViewModel;

public class DebugNfcViewModel extends ViewModel {
}
