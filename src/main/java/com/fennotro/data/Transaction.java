/*
 * Holds one transaction record as plain strings, carried between screens through Serializable. The
 * record covers operator, number, status, amount, ids, date-time, circle, error, image, service
 * type, consumer name and four optional values. The two constructors differ only by the
 * consumerName argument. Getters and setters read and write the fields directly.
 */
package com.fennotro.data;

import java.io.Serializable;

public class Transaction implements Serializable
{
    /**
     * Amount, ids and date-time are all strings, so any parsing into numbers or dates happens in
     * the caller. Default serialization keys on these field names, so renaming one stops older
     * serialized objects from reading back.
     */
    private String OperatorID, Operator, Number, Status, Amount, TransactionID, TransactionDateTime, OperatorReference, CircleID;
    private String Circle, Error, OperatorImage, ServiceType, ConsumerName, optional1, optional2, optional3, optional4;

    /**
     * The parameters after circleID run circle, serviceType, error, operatorImage. The fields are
     * declared as Circle, Error, OperatorImage, ServiceType. Every parameter is a String, so
     * swapping two of them still compiles. This constructor sets ConsumerName to "", not null.
     */
    public Transaction(String operatorID, String operator, String number, String status, String amount, String transactionID, String transactionDateTime, String operatorReference, String circleID, String circle, String serviceType, String error, String operatorImage, String optional1, String optional2, String optional3, String optional4)
    {
        OperatorID = operatorID;
        Operator = operator;
        Number = number;
        Status = status;
        Amount = amount;
        TransactionID = transactionID;
        TransactionDateTime = transactionDateTime;
        OperatorReference = operatorReference;
        CircleID = circleID;
        Circle = circle;
        ServiceType = serviceType;
        Error = error;
        OperatorImage = operatorImage;
        ConsumerName = "";
        this.optional1 = optional1;
        this.optional2 = optional2;
        this.optional3 = optional3;
        this.optional4 = optional4;
    }

    /**
     * Takes consumerName as the 14th argument, right after operatorImage. Java picks between the
     * two constructors only by argument count: 17 strings select the other one, 18 select this
     * one. Here consumerName is stored as passed, null included.
     */
    public Transaction(String operatorID, String operator, String number, String status, String amount, String transactionID, String transactionDateTime, String operatorReference, String circleID, String circle, String serviceType, String error, String operatorImage, String consumerName, String optional1, String optional2, String optional3, String optional4)
    {
        OperatorID = operatorID;
        Operator = operator;
        Number = number;
        Status = status;
        Amount = amount;
        TransactionID = transactionID;
        TransactionDateTime = transactionDateTime;
        OperatorReference = operatorReference;
        CircleID = circleID;
        Circle = circle;
        ServiceType = serviceType;
        Error = error;
        OperatorImage = operatorImage;
        ConsumerName = consumerName;
        this.optional1 = optional1;
        this.optional2 = optional2;
        this.optional3 = optional3;
        this.optional4 = optional4;
    }

    /**
     * None of the getters check anything. Each returns the field as stored, which can be null when
     * a constructor or setter received null.
     */
    public String getOperatorID() {
        return OperatorID;
    }

    public String getOperator() {
        return Operator;
    }

    public String getNumber() {
        return Number;
    }

    public String getStatus() {
        return Status;
    }

    public String getAmount() {
        return Amount;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public String getTransactionDateTime() {
        return TransactionDateTime;
    }

    public String getOperatorReference() {
        return OperatorReference;
    }

    public String getCircleID() {
        return CircleID;
    }

    public String getCircle() {
        return Circle;
    }

    public String getError() {
        return Error;
    }

    public String getOperatorImage() {
        return OperatorImage;
    }

    /**
     * None of the setters validate their argument. Each overwrites the field, null included.
     */
    public void setOperatorID(String operatorID) {
        OperatorID = operatorID;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        TransactionDateTime = transactionDateTime;
    }

    public void setOperatorReference(String operatorReference) {
        OperatorReference = operatorReference;
    }

    public void setCircleID(String circleID) {
        CircleID = circleID;
    }

    public void setCircle(String circle) {
        Circle = circle;
    }

    public void setError(String error) {
        Error = error;
    }

    public void setOperatorImage(String operatorImage) {
        OperatorImage = operatorImage;
    }

    /**
     * The ServiceType and optional accessors behave the same as the ones above: they give direct
     * access with no checks.
     */
    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    public String getOptional1() {
        return optional1;
    }

    public void setOptional1(String optional1) {
        this.optional1 = optional1;
    }

    public String getOptional2() {
        return optional2;
    }

    public void setOptional2(String optional2) {
        this.optional2 = optional2;
    }

    public String getOptional3() {
        return optional3;
    }

    public void setOptional3(String optional3) {
        this.optional3 = optional3;
    }

    public String getOptional4() {
        return optional4;
    }

    public void setOptional4(String optional4) {
        this.optional4 = optional4;
    }

    /**
     * For an object built by the 17-argument constructor, this returns "" until setConsumerName is
     * called.
     */
    public String getConsumerName() {
        return ConsumerName;
    }

    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }
}
