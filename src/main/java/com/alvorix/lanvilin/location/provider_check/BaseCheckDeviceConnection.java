package com.alvorix.lanvilin.location.provider_check;

import com.alvorix.lanvilin.status_check.ProgressStatusCheck;

/**
 * Base of the checks that follow a device connection: started, they report IN_PROGRESS (the
 * providers connect on that), and the device callbacks then report READY or ERROR.
 */
public abstract class BaseCheckDeviceConnection extends ProgressStatusCheck {
}
