// Stand-in for the platform's asset storage service (see README, "Stand-ins").
package io.lanrara.endpoint.asset;

import io.lanrara.common.configuration.ApplicationContextHolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * STAND-IN for the platform's asset storage, which is another service. uploadAsset copies the file
 * into the folder platform.stub.asset.folder and answers its URL, platform.stub.asset.url followed
 * by the file name; this service serves that folder under /assets/.
 */
@Configuration
public class AssetUploadHelper implements WebMvcConfigurer {

    @Value("${platform.stub.asset.folder}")
    private String folder;

    @Value("${platform.stub.asset.url}")
    private String url;

    public static String uploadAsset(File file) throws IOException {
        AssetUploadHelper helper = ApplicationContextHolder.getBean(AssetUploadHelper.class);
        Path target = Path.of(helper.folder).resolve(file.getName());
        Files.createDirectories(target.getParent());
        Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
        return helper.url + file.getName();
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        registry.addResourceHandler("/assets/**").addResourceLocations(Path.of(folder).toUri().toString());
    }
}
