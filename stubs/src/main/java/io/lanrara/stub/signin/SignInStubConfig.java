// Stand-in for the platform's sign-in service (see README, "Stand-ins").
package io.lanrara.stub.signin;

import io.lanrara.common.user.dao.UserRepository;
import io.lanrara.common.user.domain.User;
import io.lanrara.common.util.type.SiteType;

import org.apache.commons.lang3.BooleanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;

/**
 * STAND-IN for the platform's sign-in service, which is another service. HTTP Basic: the user
 * name is a T_USER login name (of a user who has not seceded) and the password is the one value
 * of platform.stub.sign-in.password. ADMIN users get ROLE_ADMIN, FRONT users ROLE_USER.
 * Signing up through the user-service stand-in (POST /users) needs no sign-in.
 */
@Configuration
public class SignInStubConfig {

    @Bean
    public SecurityFilterChain signInStubFilterChain(HttpSecurity http) throws Exception {
        return http
            .csrf(AbstractHttpConfigurer::disable)
            .authorizeHttpRequests(requests -> requests
                .requestMatchers(HttpMethod.POST, "/users").permitAll()
                .anyRequest().authenticated())
            .httpBasic(Customizer.withDefaults())
            .build();
    }

    @Bean
    public PasswordEncoder passwordEncoder() {
        return PasswordEncoderFactories.createDelegatingPasswordEncoder();
    }

    @Bean
    public UserDetailsService signInStubUserDetailsService(UserRepository repository, PasswordEncoder encoder,
                                                           @Value("${platform.stub.sign-in.password}") String password) {
        String encoded = encoder.encode(password);
        return loginName -> {
            User user = repository.findByLoginName(loginName);
            if (user == null || BooleanUtils.isTrue(user.getSeceded())) {
                throw new UsernameNotFoundException(loginName);
            }
            return org.springframework.security.core.userdetails.User.withUsername(loginName)
                .password(encoded)
                .roles(SiteType.ADMIN.equals(user.getSiteType()) ? "ADMIN" : "USER")
                .build();
        };
    }
}
