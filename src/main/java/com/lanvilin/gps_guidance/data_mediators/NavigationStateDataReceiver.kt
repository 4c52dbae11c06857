package com.lanvilin.gps_guidance.data_mediators


/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface NavigationStateDataReceiver {
    fun receiveAdditionalPointDisplacement(additionalPointDisplacement: Array<Double>)
    fun receiveCancelBackwardsEvent(cancelBackwardsEvent: Boolean)
    fun receiveIsAutosteerEnabled(isAutosteerEnabled: Boolean)
    fun receiveIsMovesBackwards(isMovesBackwards: Boolean)
    fun receiveIsNavigating(isNavigating: Boolean)
    fun receiveIsReturnToPass(isReturnToPass: Boolean)
}
