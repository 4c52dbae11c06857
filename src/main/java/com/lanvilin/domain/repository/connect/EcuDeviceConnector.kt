/*
 * Ties the generic device connector contract to the auto-steer ECU device type and adds no
 * members.
 */
package com.lanvilin.domain.repository.connect

import com.lanvilin.domain.entity.device.DeviceEntity

interface EcuDeviceConnector : SelrivelDeviceConnector<DeviceEntity.AutoSteerEcu>
