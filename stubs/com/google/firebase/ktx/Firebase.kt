// Stand-in for com.google.firebase.ktx.Firebase (firebase-common-ktx, not a dependency here): the receiver of the ktx
// extension properties such as Firebase.dynamicLinks.
package com.google.firebase.ktx

object Firebase
