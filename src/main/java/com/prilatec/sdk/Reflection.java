/*
 * Wraps Java reflection around one class, whose name is given at construction and whose package is
 * chosen in setAll. setAll must run first: it resolves the full class name through
 * ReflectionFactor, creates an instance with the no-argument constructor and caches its public
 * methods and fields. getMember and both run overloads then work on that instance. run reports
 * failures as a RunResult flagged as an error, or as null when no constructor was found.
 */
package com.prilatec.sdk;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reflection 공통 class
 */
public class Reflection {
    /**
     * Class name without package; ReflectionFactor.adapterClass combines it with the package
     * passed to setAll.
     */
    private String name;
    private Constructor<?> constructor;
    private ArrayList<Method> methods;
    private ArrayList<Field> fields;
    private Object refObject;
    /**
     * Also passed to ReflectionFactor.adapterMethod, which maps each requested method name before
     * lookup.
     */
    private String packageName = "";

    public Reflection(String className){
        this.name = className;
    }

    /**
     * 클래스 아이템을 전부 가져옴
     * @param _packageName 패키지 주소 (클래스명은 생성자에서 지정)
     */
    public boolean setAll(String _packageName) {
        // packageName is stored before loading, so later method lookups use it even when the class
        // is missing; any load or instantiation failure returns false.
        packageName = _packageName;
        String address = ReflectionFactor.adapterClass(_packageName, this.name);
        try {
            Class<?> c = Class.forName(address);
            constructor = c.getConstructor();
            refObject = constructor.newInstance();
        } catch (Exception e) {
            LogUtil.write_Log("Reflection", "["+address+"] class or instance Exception : " + e.getMessage());
            return false;
        } catch (NoClassDefFoundError e1){
            LogUtil.write_Log("Reflection", "["+address+"] class or instance NoClassDefFoundError");
            return false;
        }
        // getMethods and getFields list public members only, inherited ones included.
        if(refObject != null) {
            methods = new ArrayList<>(Arrays.asList(refObject.getClass().getMethods()));
            fields = new ArrayList<>(Arrays.asList(refObject.getClass().getFields()));
        }
        return true;
    }

    @Nullable
    private Method getFunction(String _function){
        Method method = null;
        if(methods == null || methods.isEmpty()) return method;
        for(Method tempMethod : methods) {
            if (tempMethod.getName().equals(ReflectionFactor.adapterMethod(packageName, _function))) {
                method = tempMethod;
                break;
            }
        }
        return method;
    }

    /**
     * 클래스에 선언된 변수 가져오기
     * @param fieldName 필드명
     * @return Object
     * @throws Exception Exception
     */
    @Nullable
    public Object getMember(String fieldName) throws Exception{
        Object temp = null;
        // fields is null until setAll has created an instance, so setAll must succeed before this
        // is called.
        if(fields.isEmpty()) return temp;

        for(Field field : fields) {
            if (field.getName().equals(fieldName)) {
                // The field is read from refObject, the instance created in setAll.
                temp = field.get(refObject);
                break;
            }
        }
        return temp;
    }

    /**
     * Pairs the invoked method's return value with an error flag; the value is null on error and
     * also when the method returns void or null.
     */
    public class RunResult{
        private Object returnVaule;
        private boolean isError;

        public Object getReturnVaule() {
            return returnVaule;
        }

        public boolean isError() {
            return isError;
        }

        private RunResult(boolean isError, Object returnVaule) {
            this.isError = isError;
            this.returnVaule = returnVaule;
        }
    }

    /**
     * 함수 실행
     * @param _functionName 함수 이름
     * @return returnValue Error
     */
    @Nullable
    public RunResult run(String _functionName) {
        Object returnValue;
        Method method;
        try {
            // A missing method leaves this null, so invoke throws NullPointerException, which the
            // catch turns into an error result rather than null.
            method = getFunction(_functionName);
            // Only a missing constructor yields null; with a constructor but no instance, invoke
            // still runs and its failure becomes an error result.
            if (constructor != null)
                returnValue = method.invoke(refObject);
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.write_Log("Reflection", _functionName + " Method Exception : " + e.getMessage());
            return new RunResult(true, null);
        } catch(NoClassDefFoundError e1){
            e1.printStackTrace();
            LogUtil.write_Log("Reflection", _functionName + " Method NoClassDefFoundError");
            return new RunResult(true, null);
        }
        return new RunResult(false, returnValue);
    }

    /**
     * 함수 실행
     * @param _functionName 함수 이름
     * @param args 함수 입력 데이터
     * @return returnValue Error
     */
    @Nullable
    public RunResult run(String _functionName, @Nullable Object... args) {
        Object returnValue;
        Method method;
        try {
            method = getFunction(_functionName);
            // Unlike the no-argument run, this also returns null when refObject is null; args go
            // straight to invoke, so a wrong count or type becomes an error result.
            if (constructor != null && refObject != null)
                returnValue = method.invoke(refObject, args);
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.write_Log("Reflection", _functionName + " Method Exception : " + e.getMessage());
            return new RunResult(true, null);
        } catch(NoClassDefFoundError e1){
            e1.printStackTrace();
            LogUtil.write_Log("Reflection", _functionName + " Method NoClassDefFoundError");
            return new RunResult(true, null);
        }
        return new RunResult(false, returnValue);
    }

}
