/*
 * Supplies NewSubscriptionViewModel through Koin as a plain function object. Each call resolves
 * the model against the activity's ViewModelStore and Koin scope, so the instance belongs to that
 * store.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.NewSubscriptionViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class NewSubscriptionViewModelProvider (
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {

    /**
     * If there is no extras producer, the activity's default creation extras are used. The
     * qualifier and the parameters lambda are passed on unchanged, and the lambda is not invoked
     * here.
     */
    override fun invoke(): ViewModel = resolveViewModel(
        vmClass = NewSubscriptionViewModel::class,
        viewModelStore = activity.viewModelStore,
        extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = activity.getKoinScope(),
        parameters = parameters
    )
}
