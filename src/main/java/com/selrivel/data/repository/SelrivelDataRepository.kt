package com.selrivel.data.repository

/**
 * Marker of the repositories SelrivelDataFactory creates.
 */
interface SelrivelDataRepository

/**
 * Repositories backed by Firebase.
 */
interface FirebaseRepository : SelrivelDataRepository
