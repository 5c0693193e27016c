/*
 * Plain record of a vehicle identification number, a factory, a leave date and a service string.
 * MaintenanceRecordDao calls its getters and setters when it binds and reads rows. The nested
 * DateConverter turns the Joda DateTime into a text column and back.
 */
package com.draranix.volvo.Entity;

import com.draranix.volvo.Global.T;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MaintenanceRecord {
    public String VIN = null;
    public String factory = null;
    public DateTime leaveDate = null;
    public String service = null;

    public MaintenanceRecord(){}

    public MaintenanceRecord(String VIN, String factory, DateTime leaveDate, String service) {
        this.VIN = VIN;
        this.factory = factory;
        this.leaveDate = leaveDate;
        this.service = service;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public DateTime getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(DateTime leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public static class DateConverter implements PropertyConverter<DateTime, String> {
        /**
         * The pattern keeps only year, month and day, so a stored date loses its time of day: a
         * value with hours and minutes comes back as the start of that day in the default time
         * zone.
         */
        public static final DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd");

        @Override
        public DateTime convertToEntityProperty(String databaseValue) {
            // A null or empty column value yields the current moment rather than null, so a blank
            // stored date reads back as now. The DAO calls this only for non-null cells.
            return T.isNullOrEmpty(databaseValue) ? new DateTime() : dtf.parseDateTime(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(DateTime entityProperty) {
            // The DAO calls this only when leaveDate is non-null, so that path never passes null
            // to print.
            return dtf.print(entityProperty);
        }
    }
}
