/*
 * Acts as a function object that fetches a scanner from Koin, using the caller's qualifier and
 * parameter supplier.
 */
package com.lanvilin.data

import com.selrivel.selrivel_sdk.SelrivelScanner
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the scanner from the component's own scope, or from the root scope otherwise
@OptIn(KoinInternalApi::class)
internal class SelrivelScannerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: () -> ParametersHolder
) : () -> SelrivelScanner {
    override operator fun invoke(): SelrivelScanner {
        return if (component is KoinScopeComponent) {
            // The parameter supplier is handed to Koin as a lambda, so Koin invokes it, not this
            // class.
            component.scope.get(SelrivelScanner::class, qualifier, parameters)
        } else {
            // Components without their own scope use the root scope; a null qualifier selects the
            // unqualified definition.
            component.getKoin().scopeRegistry.rootScope.get(SelrivelScanner::class, qualifier, parameters)
        }
    }
}
