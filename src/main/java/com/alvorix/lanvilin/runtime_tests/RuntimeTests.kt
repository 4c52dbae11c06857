/*
 * Runs the pass-building library against fixed field polygons and logs what it produces. runTests
 * runs only the multi-headland scenario. Each scenario builds a PassParameters and a
 * PassBuilderCallback, then starts building. The callback answers each step's action requests by
 * setting request.result to a value prepared in the scenario and handing the request back to the
 * same manager or builder that issued it. Created passes arrive through onPassCreated and
 * onAllPassesCreated, where they are logged.
 */
package com.alvorix.lanvilin.runtime_tests

import android.util.Log
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pass_builder.factory.PassBuilderFactory
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryLog
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import java.util.HashMap
import java.util.TreeMap

object RuntimeTests {

    @JvmStatic
    fun runTests() {
        testNormalMultiHeadlandWithAbStraight()
    }

    /**
     * Builds straight AB passes through a PassBuilderManager. The manager gets its parameters and
     * callback in init, and only then is buildPasses called. Points A and B are supplied only when
     * the library asks for them through a step's SET_POINT requests.
     */
    private fun testAbStraightInNewPbm() {
        val geometryFactory = SpatialUtils.getDefaultGeometryFactory()
        val patern = NavigationPattern.AB_STRAIGHT
        val implementWidth = 12.0
        // The ring's first and last coordinates are equal because JTS builds polygon shells from
        // closed rings.
        val fieldGeometry = geometryFactory.createPolygon(arrayOf(
                Coordinate(30.318125,	50.677309),
                Coordinate(30.321730,	50.680640),
                Coordinate(30.323436,	50.680198),
                Coordinate(30.322814,	50.678430),
                Coordinate(30.328447,	50.677308),
                Coordinate(30.327664,	50.675275),
                Coordinate(30.318125,	50.677309))
        )
        val pA = geometryFactory.createPoint(Coordinate(30.318684,	50.677396))
        val pB = geometryFactory.createPoint(Coordinate(30.321785,	50.680367))

        val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()

        // Only SET_POINT requests get an answer here. Every other request type is logged and left
        // unanswered.
        var callback = object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {
                Log.i("DBG_PBM_TEST","onStepChanged: ${step.id}")
                val actionRequests = step.actionRequests
                if (actionRequests != null) {
                    for (request in actionRequests) {
                        Log.i("DBG_PBM_TEST","actionRequest: ${request.action_type_id}, ${request.type.name}")
                        if (request.type == ActionRequest.ActionRequestType.SET_POINT) {
                            // Any action id other than ACTION_ID_POINT_A falls to else and gets
                            // pB. For example, a SET_POINT request with ACTION_ID_POINT_B yields
                            // pB, and so would any other point id.
                            request.result = when (request.action_type_id) {
                                PassBuilder.ActionId.ACTION_ID_POINT_A -> {
                                    pA
                                }
                                else -> {
                                    pB
                                }
                            }
                            // The answer goes back through the manager, the same object that was
                            // given this callback in init.
                            passBuilderManager.handleActionRequestResult(request)
                        }
                    }
                }
            }

            // Prints every pass grouped by type. Within a type, the TreeMap iterates its keys in
            // ascending order, so passes are logged from the lowest index to the highest.
            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                Log.w("DBG_PBM_TEST", "onAllPassesCreated:")
                for ((passType, passTreeMap) in passes.entries) {
                    for ((index, pass) in passTreeMap.entries) {
                        Log.d("DBG_PBM_TEST","${passType.name} - $index - ${GeometryLog.logGeometry(pass)}")
                    }
                }
                Log.w("DBG_PBM_TEST","- - - - - - - - - - - - - - - - - - - - - -")
            }

            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {
                Log.d("DBG_PBM_TEST","onPassCreated:")
                Log.d("DBG_PBM_TEST","passType = ${passType.name};  $index; ${GeometryLog.logGeometry(pass)}")
                Log.d("DBG_PBM_TEST","- - - - - - - - - - -")

            }

            // No handling; the final parameters are ignored in this scenario.
            override fun onFinalPassParameters(passParameters: PassParameters) {
            }

            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                Log.e("DBG_PBM_TEST","onError: step ${exceptionEvent.step.id}, err ${exceptionEvent.exception}")
            }
        }

        Log.w("DBG_PBM_TEST","NEED to  -->   passManager.init(pattern ${patern.javaClass.simpleName}, implementWidth $implementWidth, callback, fieldGeometry)")
        // Arguments are positional: pattern, field polygon, 0.0, 0, then the implement width.
        val passParameters = PassParameters(
                patern, fieldGeometry, 0.0, 0, implementWidth
        )
        passBuilderManager.init(passParameters, callback)
        Log.w("DBG_PBM_TEST","NEED to  -->   passManager.buildPasses()")
        passBuilderManager.buildPasses()
    }

    /**
     * Builds a multi-headland layout with 3 headland passes and straight AB inner passes, using a
     * builder from PassBuilderFactory instead of the manager. The callback answers requests for
     * values that were already passed in PassParameters, such as the field, the headland count and
     * the inner pattern. It also answers requests for movement and for points A and B.
     */
    private fun testNormalMultiHeadlandWithAbStraight() {
        val geometryFactory = SpatialUtils.getDefaultGeometryFactory()
        val fieldGeometry = geometryFactory.createPolygon(arrayOf(
                Coordinate(17.420596,	48.233352),
                Coordinate(17.417859,	48.234905),
                Coordinate(17.420485,	48.237730),
                Coordinate(17.423502,	48.235519),
                Coordinate(17.422985,	48.235125),
                Coordinate(17.421769,	48.235984),
                Coordinate(17.421141,	48.235740),
                Coordinate(17.420611,	48.235359),
                Coordinate(17.421183,	48.234748),
                Coordinate(17.421913,	48.234312),
                Coordinate(17.420596,	48.233352)
        ))

        val pA = geometryFactory.createPoint(Coordinate(17.420165,	48.234672))
        val pB = geometryFactory.createPoint(Coordinate(17.420058,	48.236630))

        // Replaced by the map that onAllPassesCreated delivers.
        var resPasses =
                HashMap<PassType, TreeMap<Int, LineString>>()

        val headlandsNumber = 3
        val implementWidth = 12.0
        val implementOffset = 4.0
        val innerPattern = NavigationPattern.AB_STRAIGHT
        Log.w("DBG_MHL_TST","testNormalCaseAbStraight(): headlandsNumber= $headlandsNumber;\timplementWidth= $implementWidth;\tinnerPattern= $innerPattern")

        // This overload also takes the implement offset, the headland count and the inner pattern,
        // which follow the width in that order.
        val passParameters = PassParameters(
                NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND, fieldGeometry, 0.0, 0, implementWidth, implementOffset, headlandsNumber,
                innerPattern
        )
        // lateinit is needed because the callback below refers to passBuilder before the factory
        // result is assigned. If the callback ran before that assignment, reading passBuilder
        // would throw UninitializedPropertyAccessException.
        lateinit var passBuilder:PassBuilder
        val callback = object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {
                Log.w("DBG_MHL_TST","onStepChanged(${step.id}): action requests:")
                val actionRequests = step.actionRequests
                if (actionRequests != null) {
                    for (request in actionRequests) {
                        Log.i("DBG_MHL_TST","\t\townerId= ${request.ownerId}; type= ${request.type.name}; action_type_id= ${request.action_type_id.name}")
                        // Each branch matches a request type together with its action id. A
                        // request whose pair matches no branch is only logged and never answered.
                        if (request.type == ActionRequest.ActionRequestType.SET_GEOMETRY && request.action_type_id == PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY) {
                            // ACTION_ID_AREA_GEOMETRY == field geometry, should be already set
                            Log.w("DBG_MHL_TST","handleActionRequest(): field geometry should be already set")
                            // This gives back the same polygon that was already placed in
                            // passParameters.
                            request.result = fieldGeometry
                            passBuilder.handleActionRequestResult(request)
                        } else if (request.type == ActionRequest.ActionRequestType.SET_NUMBER && request.action_type_id == PassBuilder.ActionId.ACTION_ID_HEADLAND_PASSES_NUMBER ) {
                            // ACTION_ID_HEADLAND_PASSES_NUMBER == number of headlands, should be already set
                            Log.w("DBG_MHL_TST","handleActionRequest(): number of headlands should be already set")
                            // This repeats the headland count of 3 from passParameters.
                            request.result = headlandsNumber
                            passBuilder.handleActionRequestResult(request)
                        } else if (request.type == ActionRequest.ActionRequestType.SET_PATTERN && request.action_type_id == PassBuilder.ActionId.ACTION_ID_SET_INNER_PATTERN ) {
                            // ACTION_ID_SET_INNER_PATTERN == inner pattern, should be already set
                            Log.w("DBG_MHL_TST","handleActionRequest(): inner pattern should be already set")
                            // This repeats the AB_STRAIGHT inner pattern from passParameters.
                            request.result = innerPattern
                            passBuilder.handleActionRequestResult(request)
                        } else if (request.type == ActionRequest.ActionRequestType.AWAIT_EVENT && request.action_type_id == PassBuilder.ActionId.ACTION_ID_MOVEMENT ) {
                            Log.d("DBG_MHL_TST","handleActionRequest(): set movement started")
                            // The movement event is reported as having happened at once, with a
                            // result of true.
                            request.result = true
                            passBuilder.handleActionRequestResult(request)
                        } else if (request.type == ActionRequest.ActionRequestType.SET_POINT) {
                            // set pA and pB
                            if (request.action_type_id == PassBuilder.ActionId.ACTION_ID_POINT_A) {
                                Log.d("DBG_MHL_TST","handleActionRequest(): set pA")
                                request.result = pA
                                passBuilder.handleActionRequestResult(request)
                            } else if (request.action_type_id == PassBuilder.ActionId.ACTION_ID_POINT_B) {
                                Log.d("DBG_MHL_TST","handleActionRequest(): set pB")
                                request.result = pB
                                passBuilder.handleActionRequestResult(request)
                            }
                        }
                    }
                }

            }

            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                Log.w("DBG_MHL_TST","onAllPassesCreated():")
                // Iterates over the keys and looks up each map. The ?.let skips a key whose lookup
                // returns null.
                for (passType in passes.keys) {
                    Log.i("DBG_MHL_TST", "\tpassType = ${passType.name}")
                    passes[passType]?.let { passMap ->
                        for ((index, pass) in passMap.entries) {
                            val logGeometry = GeometryLog.logGeometry(pass)
                            Log.i("DBG_MHL_TST", "\t\t$index - $logGeometry")
                        }
                    }
                }
                Log.w("DBG_MHL_TST","onAllPassesCreated(): . . . . . . . . . . . . . . . . . . ")
                // Keeps a reference to the delivered map, not a copy.
                resPasses = passes
            }

            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {
                Log.w("DBG_MHL_TST","onPassCreated(): passType= ${passType.name}; index= $index; pass= ${GeometryLog.logGeometry(pass)}")
            }

            override fun onFinalPassParameters(passParameters: PassParameters) {
            }

            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                Log.w("DBG_MHL_TST","onError(): step ${exceptionEvent.step.id}, err ${exceptionEvent.exception}")
            }
        }

        // The factory picks a builder from passParameters. The result is assigned before
        // buildPasses, so the callback's passBuilder references are set by the time building
        // starts.
        passBuilder = PassBuilderFactory.getPassBuilder(passParameters, callback)
        passBuilder.buildPasses()
        // This separator is logged after buildPasses returns.
        Log.w("DBG_MHL_TST","- - - - - - - - - - - - - - - - - - - - - - - - ")
    }
}
