/*
 * Groups device-related children: an all-devices marker plus lists of class, device id and
 * occurrence id entries, each with create and delete operations. The class and occurrence id
 * deletes take no argument, while deleteDeviceId takes the entry to remove.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import java.util.List;

public interface ProvideDevices {

  // Sub elements all-devices

  AllDevices getAllDevices();

  AllDevices createAllDevices();

  void deleteAllDevices();

  // Sub elements class

  List<PRClass> getPRClasses();

  PRClass createPRClass(String aClassName);

  void deletePRClass();

  // Sub elements deviceId

  List<DeviceId> getDeviceIds();

  DeviceId createDeviceId(String aDeviceId);

  void deleteDeviceId(DeviceId aDeviceId);

  // Sub elements occurenceId

  List<OccurenceId> getOccurenceIds();

  OccurenceId createOccurenceId(String anOccurenceId);

  void deleteOccurenceId();
}
